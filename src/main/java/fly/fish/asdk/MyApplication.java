package fly.fish.asdk;

import android.app.Application;
import android.content.Context;

/**
 * SDK的Application：保存全局context与游戏传入的参数
 */
public class MyApplication extends Application {
	public static Context context = null;
	private static MyApplication sInstance = null;
	private GameArgs gameArgs = null;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		sInstance = this;
	}

	public static MyApplication getAppContext() {
		return sInstance;
	}

	public GameArgs getGameArgs() {
		return gameArgs;
	}

	/**
	 * 游戏登录后传入参数
	 * @param args
	 */
	public void setGameArgs(GameArgs args) {
		this.gameArgs = args;
	}
}
