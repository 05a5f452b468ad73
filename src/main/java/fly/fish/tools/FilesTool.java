package fly.fish.tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import fly.fish.asdk.MyApplication;

public class FilesTool {
	// 渠道信息文件，随包放在assets中，内容形如 "渠道_编号"
	private static final String PUBLISHER_FILE = "publisher.txt";

	/**
	 * 读取assets中的渠道信息
	 * @return 渠道字符串，读取失败时为""
	 */
	public static String getPublisherStringContent() {
		String content = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					MyApplication.context.getAssets().open(PUBLISHER_FILE), "utf-8"));
			String line = reader.readLine();
			reader.close();
			if (line != null) {
				content = line.trim();
			}
		} catch (Exception e) {
			MLog.a("FilesTool", "read " + PUBLISHER_FILE + " failed: " + e);
		}
		return content;
	}
}
