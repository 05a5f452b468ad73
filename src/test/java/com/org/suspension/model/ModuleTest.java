package com.org.suspension.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fly.fish.asdk.MyApplication;
import stubs.PlatformStub;

/** The game started as GameExample starts it, with the platform stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTest {
	PlatformStub stub;
	Activity game;

	@Before
	public void startGame() throws Exception {
		stub = PlatformStub.start(8084, "stubs/platform.txt");
		game = GameExample.startGame("1001");
	}

	@After
	public void stopStub() {
		if (stub != null) {
			stub.stop();
		}
		JXGameBall.dismiss();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		GameExample.await(5000, done);
	}

	static SharedPreferences prefs() {
		return MyApplication.context.getSharedPreferences("user_info", 0);
	}

	static View v(Object in, String id) {
		int i = JXResUtils.getId(id);
		return in instanceof Activity ? ((Activity) in).findViewById(i) : ((View) in).findViewById(i);
	}

	static void click(Object in, String id) {
		v(in, id).performClick();
	}

	static void type(Activity in, String id, String text) {
		((TextView) v(in, id)).setText(text);
	}

	static String text(Object in, String id) {
		return ((TextView) v(in, id)).getText().toString();
	}

	static boolean shown(Object in, String id) {
		return v(in, id).getVisibility() == View.VISIBLE;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void assertToast(String expected) throws InterruptedException {
		await(() -> expected.equals(toast()));
		assertEquals(expected, toast());
	}

	static String clip() {
		return ((ClipboardManager) MyApplication.context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}
}
