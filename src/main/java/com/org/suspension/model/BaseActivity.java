/*
 * Activity base that only forwards creation to the platform and exposes a public dialog field that
 * starts as null.
 */
package com.org.suspension.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class BaseActivity extends Activity {
	public AlertDialog alertDialog = null;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
}
