/*
 * Shows a popup-style panel, then saves a PNG snapshot of its own window to external storage and
 * registers it with the media store. After the delay set in onCreate, checkPermission either
 * captures at once or requests write-storage access. In the second case a background thread waits
 * for this activity to return to the top of its task, and recheckPermission then decides on the UI
 * thread. getCapture stops early if the activity is finishing or the file already exists. onClick
 * finishes the activity from two controls and copies a tip's text.
 */
package com.org.suspension.model;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import fly.fish.tools.FilesTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class WxpubaddressActivity extends Activity implements View.OnClickListener {
	private LinearLayout lay_ball_wxpubaddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(JXResUtils.getLayoutId("hnsdk_ball_wx_view"));
		lay_ball_wxpubaddress = (LinearLayout) findViewById(JXResUtils.getId("lay_ball_wxpubaddress"));
		// Only landscape gets a fixed 240x320 dp panel; in portrait the layout's own sizes apply.
		if (JXResUtils.isLandscape(this)) {
			ViewGroup.LayoutParams lp_main = lay_ball_wxpubaddress.getLayoutParams();
			lp_main.width =  JXResUtils.dip2px(this, 240.0F);
			lp_main.height =  JXResUtils.dip2px(this, 320.0F);
			lay_ball_wxpubaddress.setLayoutParams(lp_main);

		}
		setFinishOnTouchOutside(true);
         // Delay the capture by 1000 ms so the layout has been drawn before the decor view is
         // captured. The check runs on the UI thread.
         new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				checkPermission(WxpubaddressActivity.this);
			}
		}, 1000);

	}
	
	private void checkPermission(final Activity act){
		
		if (ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1; no result callback is handled here, which is why the thread below
			// polls instead.
			ActivityCompat.requestPermissions(act,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
			// requestPermissions returns at once, so poll every 700 ms until this activity is back
			// on top, then check the permission one last time on the UI thread. Polling ends if the
			// activity finishes first.
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					// Wait until the permission dialog is gone and this activity is on top again
					while (!act.isFinishing()) {
					
							try {
								Thread.sleep(700);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						
							// An InterruptedException is only printed and the loop goes on, so
							// only finishing or becoming top ends the polling.
							boolean istop = WxpubaddressActivity.isTopActivity(act);
							if (istop) {
								act.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										recheckPermission(act);
									}
								});
								break;
							}
				      }
				}
			}).start();
			
		}else{
			getCapture(act);
		}
	}
	
	/**
	 * Runs once after this activity is on top again; if access is still denied, only a console
	 * message is printed and no file is written.
	 */
	private void recheckPermission(Activity act){
		if (ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			System.out.println("没有存储权限");
		}else{
			getCapture(act);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == JXResUtils.getId("back2")) {
			this.finish();
		} else if (id == JXResUtils.getId("close")) {
			this.finish();
		} else if (id == JXResUtils.getId("tv_tips2_")) {
			// The clicked view must be a TextView for this cast; its current text is passed to
			// JXResUtils.copy.
			JXResUtils.copy(this, ((TextView) v).getText().toString());
		}
	}

	private void getCapture(Activity act) {
		if (act.isFinishing()) {
			return;
		}
		View view = act.getWindow().getDecorView();
		// With the drawing cache enabled, getDrawingCache returns a bitmap of the whole decor view
		// as currently drawn.
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache();

		File path = Environment.getExternalStorageDirectory();
		// The publisher string must contain an underscore so that index 1 exists; for example
		// "a_b_c" gives "b".
		String publisher = FilesTool.getPublisherStringContent().split("_")[1];
		String name = path.getAbsolutePath() +File.separator+"flyfish_asdk"+File.separator + publisher + "_xinji_gzh.png";

		System.out.println("name---->" + name);

		File file = new File(name);
		file.getParentFile().mkdirs();
		// An existing file means a capture was already saved, so it is not overwritten and no
		// second media entry or dialog follows.
		if (file.exists()) {
			return;
		}
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(file);
			// PNG is lossless, so compress ignores the quality value 80.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// Any failure while opening or writing returns before the media-store insert and the
			// dialog.
			return;
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			MediaStore.Images.Media.insertImage(act.getContentResolver(), file.getAbsolutePath(), name, "acme_gzh");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only after a successful write; a failed insertImage is printed but does not
		// prevent the dialog.
		JXResUtils.onCreateDialog(this, "", "");
	}

	public static boolean isTopActivity(Activity context) {
		  boolean isTop = false;
		  ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		  // Looks only at the top activity of the most recent task; containing this class's full
		  // name counts as being on top.
		  ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		  String name = context.getClass().getName();
		  if (cn.getClassName().contains(name)) {
			  isTop = true;
		  }
		  return isTop;
	}

}
