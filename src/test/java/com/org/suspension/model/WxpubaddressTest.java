package com.org.suspension.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

// MediaStore.insertImage decodes the saved PNG: Robolectric's native graphics do that
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WxpubaddressTest extends ModuleTest {

	@Test
	public void savesTheCaptureOnceAndOffersWeChat() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File png = new File(Environment.getExternalStorageDirectory(), "flyfish_asdk/10001_xinji_gzh.png");
		Robolectric.buildActivity(WxpubaddressActivity.class).setup();
		Thread.sleep(1500);
		assertFalse(png.exists()); // the capture waits for the UI thread
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(png.length() > 0);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(app).checkActivities(true);
		byText(dialog.getWindow().getDecorView(), "前往").performClick();
		assertToast("检查到您手机没有安装微信，请安装后使用该功能");

		ShadowAlertDialog.reset();
		WxpubaddressActivity again = Robolectric.buildActivity(WxpubaddressActivity.class).setup().get();
		GameExample.await(1500, () -> false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		click(again, "tv_tips2_");
		assertEquals("官方公众号", clip());
		click(again, "back2");
		assertTrue(again.isFinishing());
		WxpubaddressActivity closed = Robolectric.buildActivity(WxpubaddressActivity.class).setup().get();
		click(closed, "close");
		assertTrue(closed.isFinishing());

		// storage granted only after the request: the capture still waits for the UI thread
		assertTrue(png.delete());
		ShadowAlertDialog.reset();
		shadowOf(app).checkActivities(false);
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		WxpubaddressActivity later = Robolectric.buildActivity(WxpubaddressActivity.class).setup().get();
		GameExample.await(1100, () -> shadowOf(later).getLastRequestedPermission() != null);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(later).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		GameExample.top(game, later.getComponentName());
		Thread.sleep(1500);
		assertFalse(png.exists());
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(png.length() > 0);
	}

	private static View byText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = byText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
