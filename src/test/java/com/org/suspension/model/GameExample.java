package com.org.suspension.model;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import java.time.Duration;
import java.util.Collections;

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
			// The game: its activity, its login arguments and what the SDK's login saved.
			Activity game = Robolectric.buildActivity(Activity.class).setup().get();
			MyApplication.getAppContext().setGameArgs(new GameArgs("10001", "1001", FilesTool.getPublisherStringContent(), "88"));
			MyApplication.context.getSharedPreferences("user_info", 0).edit()
					.putString("881001name", "player01").putString("881001password", "123456")
					.putString("accountserver", "http://127.0.0.1:8084/account.php?").commit();
			// Android: the game is the top running task.
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = game.getComponentName();
			shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

			JXActivityUtils.getInstance().setGameActivity(game);
			JXGameBall.openBall();
			// Android builds the service that openBall started.
			Intent started = shadowOf(game).getNextStartedService();
			Robolectric.buildService(JXGameBall.class, started).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			print("after openBall", game);

			for (int i = 0; i < 70; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			print("after the 6 s hide", game);
		} finally {
			stub.stop();
		}
	}

	private static void print(String when, Activity game) {
		JXBallView ball = JXGameBall.getBallView();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
		System.out.println("== " + when + ": ball in the game's window " + (ball.getWindowToken() != null
				&& lp.token == game.getWindow().getAttributes().token)
				+ ", size " + ball.getWidth() + "x" + ball.getHeight() + ", at x=" + lp.x + " y=" + lp.y
				+ ", alpha " + lp.alpha + ", ball frame left margin "
				+ ((android.widget.FrameLayout.LayoutParams) ball.findViewById(JXResUtils.getId("jxsdk_ball_layout")).getLayoutParams()).leftMargin
				+ ", menu " + (ball.findViewById(JXResUtils.getId("jxsdk_ball_menu_layout")).isShown() ? "shown" : "hidden"));
	}
}
