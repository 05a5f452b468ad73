package com.org.suspension.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fly.fish.othersdk.Asdk;

public class BallTest extends ModuleTest {

	@Test
	public void ballOpensInTheGameWindowAndHidesAfterSixSecondsOnlyWithTheGameOnTop() throws Exception {
		JXBallView ball = GameExample.openBall(game);
		WindowManager.LayoutParams lp = JXGameBall.getmParams();
		assertEquals(game.getWindow().getAttributes().token, lp.token);
		assertTrue(ball.isAttachedToWindow());
		assertEquals(1f, lp.alpha, 0);
		click(ball, "mFloatLogoImv");
		assertTrue(v(ball, "jxsdk_ball_menu_layout").isShown());

		GameExample.top(game, new ComponentName("other.game", "other.game.Main"));
		GameExample.await(6500, () -> false);
		assertEquals(1f, lp.alpha, 0);
		assertTrue(v(ball, "jxsdk_ball_menu_layout").isShown());

		GameExample.top(game, game.getComponentName());
		GameExample.await(4000, () -> lp.alpha == 0.5f);
		assertEquals(0.5f, lp.alpha, 0);
		assertFalse(v(ball, "jxsdk_ball_menu_layout").isShown());
		// half of the 48 px ball past the left edge
		assertEquals(-24, ((FrameLayout.LayoutParams) v(ball, "jxsdk_ball_layout").getLayoutParams()).leftMargin);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void tapTogglesTheMenuAndADragDoesNot() throws Exception {
		JXBallView ball = GameExample.openBall(game);
		assertEquals(96, ball.getChildAt(0).getLayoutParams().height); // the 48dp menu row, scaled once
		View logo = v(ball, "mFloatLogoImv");
		drag(logo, 10, 10, 10, 10);
		assertTrue(v(ball, "jxsdk_ball_menu_layout").isShown());
		drag(logo, 10, 10, 10, 10);
		assertFalse(v(ball, "jxsdk_ball_menu_layout").isShown());
		drag(logo, 10, 10, 20, 20);
		assertFalse(v(ball, "jxsdk_ball_menu_layout").isShown());
	}

	@Test
	public void dragMovesTheWindowAndSnapsToTheNearerEdge() throws Exception {
		JXBallView ball = GameExample.openBall(game);
		View logo = v(ball, "mFloatLogoImv"), menu = v(ball, "jxsdk_ball_menu_layout");
		WindowManager.LayoutParams lp = JXGameBall.getmParams();
		int half = ball.mScreenWidth / 2;
		logo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
		logo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, half + 9, 60));
		assertEquals(half - 1, lp.x);
		assertEquals(50, lp.y);
		logo.dispatchTouchEvent(event(MotionEvent.ACTION_UP, half + 9, 60));
		assertEquals(0, lp.x);
		assertEquals(JXResUtils.getjxsdkanim("flow_menubg_left_shape"), shadowOf(menu.getBackground()).getCreatedFromResId());

		drag(logo, 10, 10, half + 10, 60);
		assertEquals(ball.mScreenWidth, lp.x);
		assertEquals(JXResUtils.getjxsdkanim("flow_menubg_right_shape"), shadowOf(menu.getBackground()).getCreatedFromResId());

		RuntimeEnvironment.setQualifiers("+land");
		ball.dispatchConfigurationChanged(game.getResources().getConfiguration());
		assertEquals(game.getResources().getDisplayMetrics().widthPixels, lp.x);
		assertTrue(lp.x > half * 2);
	}

	@Test
	public void closeAndShowHideTheBallAndUserCenterTakesItAway() throws Exception {
		JXBallView ball = GameExample.openBall(game);
		JXGameBall.closeWd();
		assertEquals(View.GONE, ball.getVisibility());
		JXGameBall.showWd();
		assertEquals(View.VISIBLE, ball.getVisibility());

		Asdk.setHasball(true);
		click(ball, "menu_account_layout");
		GameExample.await(200, () -> false);
		assertFalse(ball.isAttachedToWindow());
		assertEquals(JXGameBall.class.getName(), shadowOf(game).getNextStoppedService().getComponent().getClassName());
		assertNull(JXActivityUtils.getInstance().getGameActivity());
		assertFalse(Asdk.hasball);
	}

	private static void drag(View logo, int fromX, int fromY, int toX, int toY) throws Exception {
		logo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, fromX, fromY));
		logo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, toX, toY));
		logo.dispatchTouchEvent(event(MotionEvent.ACTION_UP, toX, toY));
		GameExample.await(100, () -> false);
	}

	private static MotionEvent event(int action, int x, int y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}
}
