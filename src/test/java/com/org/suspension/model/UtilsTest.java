package com.org.suspension.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

public class UtilsTest extends ModuleTest {

	@Test
	public void floatPermissionFollowsTheApiLevelAndTheAppOpMode() {
		ShadowAppOpsManager ops = shadowOf(game.getSystemService(AppOpsManager.class));
		int sdk = Build.VERSION.SDK_INT;
		try {
			int[][] cases = { // SDK_INT, canDrawOverlays, mode, expected
					{ sdk, 0, AppOpsManager.MODE_IGNORED, 0 }, { sdk, 0, AppOpsManager.MODE_ALLOWED, 1 },
					{ sdk, 1, AppOpsManager.MODE_ERRORED, 1 }, { 25, 0, AppOpsManager.MODE_IGNORED, 0 },
					{ 25, 0, AppOpsManager.MODE_DEFAULT, 0 }, { 22, 0, AppOpsManager.MODE_ERRORED, 1 } };
			for (int[] c : cases) {
				ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", c[0]);
				ShadowSettings.setCanDrawOverlays(c[1] == 1);
				ops.setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), game.getPackageName(), c[2]);
				assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3] == 1, JXResUtils.checkFloatPermission(game));
			}
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void openFloatPermissionAsksForThisPackagesOverlaySetting() {
		JXResUtils.openFloatPermission(game);
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
		assertEquals("package:" + game.getPackageName(), request.intent.getDataString());
		assertEquals(1000, request.requestCode);
	}

	@Test
	public void landscapeIsMeasuredOnceAndDip2pxRounds() {
		RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xhdpi");
		Activity wide = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(40, JXResUtils.dip2px(wide, 20));
		assertEquals(1, JXResUtils.dip2px(wide, 0.3f));
		assertEquals(0, JXResUtils.dip2px(wide, 0.2f));

		assertTrue(JXResUtils.isLandscape(wide));
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-port");
		assertTrue(JXResUtils.isLandscape(Robolectric.buildActivity(Activity.class).setup().get()));
	}

	@Test
	public void verifycodeCountdownTicksEverySecondResumesAndRestoresTheButton() throws Exception {
		TextView first = new TextView(game), second = new TextView(game);
		JXResUtils.verifycode_cd(game, first, 3);
		await(() -> "2秒后重试".equals(first.getText().toString()));
		assertFalse(first.isClickable());
		assertEquals(2, JXResUtils.getTime_cd());
		JXResUtils.verifycode_cd(game, second, 60);
		await(() -> "1秒后重试".equals(second.getText().toString()));
		assertEquals("1秒后重试", second.getText().toString());
		await(() -> "获取验证码".equals(first.getText().toString()) && second.isClickable());
		assertTrue(first.isClickable());
		assertEquals("获取验证码", second.getText().toString());
		assertEquals(0, JXResUtils.getTime_cd());
	}

	@Test
	public void urlPostTakesItsFlagAfterTheEqualsSignOrFromThePhpName() throws Exception {
		List<Integer> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
			}
		};
		String body = "{\"accountid\":\"10001\"}";
		HttpUtils.UrlPost(handler, "https://pingtai.example:8084/outerinterface/getuserinfo.php", body);
		await(() -> got.size() == 1);
		HttpUtils.UrlPost(handler, "https://pingtai.example:8084/x.php?gameparam=getuserinfo", body);
		await(() -> got.size() == 2);
		assertEquals("[4, 4]", got.toString());

		stub.stop();
		stub = null;
		HttpUtils.UrlPost(handler, "https://pingtai.example:8084/outerinterface/test", body);
		GameExample.await(500, () -> false);
		assertNull(toast());
		HttpUtils.UrlPost(handler, "https://pingtai.example:8084/x.php?gameparam=setidcard", body);
		assertToast("网络错误");
	}

	@Test
	public void pushPopAndCloseStartAndFinishActivities() {
		Bundle extras = new Bundle();
		extras.putString("from", "game");
		JXActivityUtils.pushActivity(game, GiftActivity.class, extras);
		Intent pushed = shadowOf(game).getNextStartedActivity();
		assertEquals(GiftActivity.class.getName(), pushed.getComponent().getClassName());
		assertEquals("game", pushed.getStringExtra("from"));
		JXActivityUtils.pushActivity(game, SetActivity.class);
		assertNull(shadowOf(game).getNextStartedActivity().getExtras());
		JXActivityUtils.pushActivity(game, null);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertFalse(game.isFinishing());

		Activity a = Robolectric.buildActivity(Activity.class).setup().get(), b = Robolectric.buildActivity(Activity.class).setup().get();
		JXActivityUtils.popActivity(a, SetActivity.class, extras);
		assertEquals("game", shadowOf(a).getNextStartedActivity().getStringExtra("from"));
		JXActivityUtils.popActivity(b, GiftActivity.class);
		assertEquals(GiftActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing() && b.isFinishing());
		JXActivityUtils.closeActivity(null);
		JXActivityUtils.closeActivity(game);
		assertTrue(game.isFinishing());
	}
}
