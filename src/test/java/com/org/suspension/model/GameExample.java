package com.org.suspension.model;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fly.fish.asdk.GameArgs;
import fly.fish.asdk.MyApplication;
import fly.fish.tools.FilesTool;
import stubs.PlatformStub;

/**
 * The start: plays the game's part (and Android's) around the module, then prints what shows.
 * Run it with mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() throws Exception {
		PlatformStub stub = PlatformStub.start(8084, "stubs/platform.txt");
		try {
			Activity game = startGame("1001");
			JXBallView ball = openBall(game);
			print("after openBall", game, ball);
			await(7000, () -> false);
			print("after the 6 s hide", game, ball);
		} finally {
			stub.stop();
		}
	}

	/** The game: its activity on top, its login arguments and what the SDK's login saved. */
	static Activity startGame(String gameno) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		MyApplication.getAppContext().setGameArgs(new GameArgs("10001", gameno, FilesTool.getPublisherStringContent(), "88"));
		MyApplication.context.getSharedPreferences("user_info", 0).edit()
				.putString("88" + gameno + "name", "player01").putString("88" + gameno + "password", "123456")
				.putString("accountserver", "https://127.0.0.1:8084/account.php?").commit();
		top(game, game.getComponentName());
		JXActivityUtils.getInstance().setGameActivity(game);
		return game;
	}

	/** Android's part: the running task whose top activity is top. */
	static void top(Activity game, ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The game opens the ball; Android builds the service that openBall started. */
	static JXBallView openBall(Activity game) {
		JXGameBall.openBall();
		Robolectric.buildService(JXGameBall.class, shadowOf(game).getNextStartedService()).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return JXGameBall.getBallView();
	}

	/** Runs the main looper until done, or for ms at most. */
	static void await(long ms, BooleanSupplier done) throws InterruptedException {
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private static void print(String when, Activity game, JXBallView ball) {
		WindowManager.LayoutParams lp = JXGameBall.getmParams();
		FrameLayout.LayoutParams logo = (FrameLayout.LayoutParams) ball.findViewById(JXResUtils.getId("jxsdk_ball_layout")).getLayoutParams();
		System.out.println("== " + when + ": ball in the game's window " + (ball.getWindowToken() != null
				&& lp.token == game.getWindow().getAttributes().token)
				+ ", " + ball.getWidth() + "x" + ball.getHeight() + " px at x=" + lp.x + " y=" + lp.y
				+ ", alpha " + lp.alpha + ", logo's left margin " + logo.leftMargin + " px"
				+ ", menu " + (ball.findViewById(JXResUtils.getId("jxsdk_ball_menu_layout")).isShown() ? "shown" : "hidden"));
	}
}
