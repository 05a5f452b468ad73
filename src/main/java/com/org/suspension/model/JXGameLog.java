package com.org.suspension.model;

import android.util.Log;

public class JXGameLog {
	private static final String TAG = "JXGameLog";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
