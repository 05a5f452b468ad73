package fly.fish.othersdk;

public class Asdk {
	// 游戏是否挂载了悬浮球
	public static boolean hasball = false;

	public static void setHasball(boolean has) {
		hasball = has;
	}
}
