/*
 * Looks up resource ids by name in the game activity's package, converts dp to pixels, caches the
 * screen orientation, copies text to the clipboard, and checks or requests the overlay permission.
 * It also builds two dialogs in code on the UI thread: a two-button tips dialog and a spinning
 * loading dialog. A countdown runs on a background thread and posts each remaining second to a
 * main-looper handler that relabels a view. Static fields hold shared state: the cached
 * orientation, the two current dialogs, and the remaining seconds. Every resource lookup needs
 * JXActivityUtils to already hold a non-null game activity.
 */
package com.org.suspension.model;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fly.fish.asdk.MyApplication;
import fly.fish.tools.MLog;

/**
 * Holds only static members; the static dialog fields and the handler stay shared across all
 * callers.
 */
@SuppressLint("HandlerLeak")
public class JXResUtils {
	/**
	 * Created eagerly when the class loads; it carries no state of its own, because every field is
	 * static.
	 */
	private static JXResUtils sInstance = new JXResUtils();
	public static JXResUtils getInstance() {
		return sInstance;
	}
	/**
	 * getIdentifier returns 0 when the name is not found, so both a missing layout and the catch
	 * path give 0. A null game activity throws from getPackageName, which sits outside the try.
	 */
	public static int getLayoutId(String name) {
		int layID = 0;
		Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
		String pkName = gameActivity.getPackageName();
		try {
			layID = gameActivity.getResources().getIdentifier(name, "layout", pkName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.Layout." + layID);
			e.printStackTrace();
		}
		return layID;
	}
		/**
		 * Same lookup as getLayoutId but for "id" resources; returns 0 when the name is unknown.
		 */
		public static int getId(String name) {
		int paramId = 0;
		Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
		String pkName = gameActivity.getPackageName();
		try {
			paramId = gameActivity.getResources().getIdentifier(name, "id", pkName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.id." + paramId);
			e.printStackTrace();
		}
		return paramId;
	}
	/**
	 * Resolves "drawable" resources by name; the dialogs below get their backgrounds and the
	 * loading image through this method.
	 */
	public static int getDrawableId(String name) {
		int drawID = 0;
		Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
		String pkName = gameActivity.getPackageName();
		try {
			
			drawID = gameActivity.getResources().getIdentifier(name, "drawable", pkName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.Drawable." + drawID);
			e.printStackTrace();
		}
		return drawID;
	}
	/**
	 * Resolves "color" resources. The caller still has to pass the id to getResources().getColor
	 * to get the actual colour value.
	 */
	public static int getColorId(String name){
		int colorID = 0;
		Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
		String pkName = gameActivity.getPackageName();
		try {
			colorID = gameActivity.getResources().getIdentifier(name, "color", pkName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.Color." + colorID);
			e.printStackTrace();
		}
		return colorID;
	}
	/**
	 * Resolves "style" resources by name in the game package; 0 when absent.
	 */
	public static int getStyleId(String name){
		int styleID = 0;
		Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
		String pkName = gameActivity.getPackageName();
		try {
			styleID = gameActivity.getResources().getIdentifier(name, "style", pkName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.Style." + styleID);
			e.printStackTrace();
		}
		return styleID;
	}
	/**
	 * Resolves "string" ids; the dialog text views take the returned id directly in setText.
	 */
	public static int getStringId(String name) {
		int strID = 0;
		Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
		String pkName = gameActivity.getPackageName();
		try {
			strID = gameActivity.getResources().getIdentifier(name, "string", pkName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.String." + strID);
			e.printStackTrace();
		}
		return strID;
	}
	/**
	 * Resolves "array" resources; on an exception only the log line is written.
	 */
	public static int getArrayId(String name){
		int strID = 0;
		Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
		String pkName = gameActivity.getPackageName();
		try {
			strID = gameActivity.getResources().getIdentifier(name, "array", pkName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.Array." + strID);
		}
		return strID;
	}

	/**
	 * Resolves "anim" resources by name from the game package.
	 */
	public static int getjxsdkanim(String name) {
		int strID = 0;
		Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
		String pkName = gameActivity.getPackageName();
		try {
			strID = gameActivity.getResources().getIdentifier(name, "anim", pkName);// R.anim.jxsdk-anim
		} catch (Exception e) {
			Log.e("Error", "缺少R.jxsdk-anim." + strID);
		}
		return strID;
	}
	/**
	 * Resolves "dimen" resources; the result is an id, not a pixel size.
	 */
	public static int getDimenId(String name) {
		int drawID = 0;
		Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
		String pkName = gameActivity.getPackageName();
		try {
			drawID = gameActivity.getResources().getIdentifier(name, "dimen", pkName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.dimen." + drawID);
			e.printStackTrace();
		}
		return drawID;
	}
	/**
	 * Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
	 * 20dp at density 2.75 gives 55.0+0.5, which truncates to 55; 0.5dp at density 3.0 gives 2.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Cached orientation: 0 not yet measured, 1 landscape, 2 portrait. It is measured on the first
	 * isLandscape call and never reset afterwards.
	 */
	private static int orientation = 0;
	public static boolean isLandscape(Activity act){
		if(orientation==0){
			DisplayMetrics dm = new DisplayMetrics();
		    act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		      int mScreenWidth = dm.widthPixels;
		      int mScreenHigh = dm.heightPixels;
		         // Equal width and height counts as portrait.
		         if (mScreenWidth > mScreenHigh)    //横屏
		         {
		        	 orientation = 1;//横向
		         }
		         else{
		        	 orientation =2;//竖向
		         }
		}
	    return orientation==1;
	}
	/**
	 * Below API 11 it uses the older android.text clipboard class, otherwise the android.content
	 * one; the toast shows in both cases.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	public static void copy(Context context,String number){
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) { 
			ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(number);
		}else{
			android.content.ClipboardManager clip = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(number);
		}
		Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
	}
	/**
	 * 检测浮窗权限判断
	 * @return true表示有权限，false没权限
	 */
	public static boolean checkFloatPermission(Context context) {
		//6.0以下默认有权限
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		// From API 23 on, the answer combines the app-op mode for the overlay window with
		// Settings.canDrawOverlays.
		AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		if (appOpsMgr == null)
			return false;
		// checkOpNoThrow reports the mode for this process uid and package without throwing when
		// the op is denied.
		int mode = appOpsMgr.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), context
				.getPackageName());
		System.out.println("Settings.canDrawOverlays(context)----------"+Settings.canDrawOverlays(context));
		System.out.println("mode----------"+mode);
		// 8.0及以上
        if( Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
            // Denied only when both checks fail, e.g. canDrawOverlays false with mode MODE_DEFAULT
            // returns false; either one alone grants.
            if (!Settings.canDrawOverlays(context) && mode != AppOpsManager.MODE_ALLOWED) {
                return false;
            }else{
                return true;
            }
        }else {
            // Below 26 this returns false when canDrawOverlays is false and the mode is not
            // MODE_ALLOWED.
            if (!Settings.canDrawOverlays(context)
                    && mode != AppOpsManager.MODE_ALLOWED
                    && (!Settings.canDrawOverlays(context) || mode != AppOpsManager.MODE_DEFAULT)
                    ) {
                return false;
            }else{
                return true;
            }
        }
	}
	/**
	 * 打开浮窗权限请求页面
	 */
	public static void openFloatPermission(Activity act) {
		// Opens the overlay settings page scoped to this package; the result returns to act's
		// onActivityResult with request code 1000.
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + act.getPackageName()));
		act.startActivityForResult(intent, 1000);


	}
	/**
	 * Latest tips dialog; both button listeners dismiss through this field, so a later
	 * onCreateDialog call replaces what they close.
	 */
	static AlertDialog  dialog=null;
	/**
	 * Returns at once on a null activity; otherwise all view building happens inside
	 * runOnUiThread.
	 */
	static public void  onCreateDialog(final Activity  activity,String title,String msg){
		if(activity==null ){
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			LinearLayout   view  =new LinearLayout (activity);
			LinearLayout.LayoutParams  par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(par);
			view.setOrientation(LinearLayout.VERTICAL);
			view.setBackgroundResource(getDrawableId( "hn_ball_loaded_bg"));
			TextView tips=new TextView( activity );
			LinearLayout.LayoutParams  param1= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins of 20dp on three sides and 30dp at the bottom, converted to pixels with
			// dip2px.
			param1.setMargins(dip2px(activity,20),dip2px(activity,20),dip2px(activity,20),dip2px(activity,30) );
			tips.setLayoutParams(param1);
			tips.setLineSpacing(dip2px(activity,0.5f), 1);
			tips.setText(getStringId("weixin_tips3" ) );
			tips.setTextColor(activity.getResources().getColor(getColorId( "white")));

			LinearLayout   view2 =new LinearLayout(activity);
			// view2 keeps LinearLayout's default horizontal orientation, so the two buttons sit
			// side by side.
			LinearLayout.LayoutParams par2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			par2.setMargins(dip2px(activity,20),0,dip2px(activity,20),dip2px(activity,15));
			view2.setLayoutParams(par2);
			TextView  notNowButton=new TextView( activity );
			// Width MATCH_PARENT with weight 1 on both buttons splits the row evenly; par4 mirrors
			// this with the 8dp gap on the other side.
			LinearLayout.LayoutParams   par3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			par3.setMargins(0, 0, dip2px(activity,8), 0);
			notNowButton.setLayoutParams(par3);
			notNowButton.setGravity(Gravity.CENTER);
			notNowButton.setText(getStringId("hn_zanbu") );
			notNowButton.setTextColor(activity.getResources().getColor(getColorId( "black")));
			notNowButton.setBackgroundResource(getDrawableId("hn_ball_wx_noget"));
			notNowButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			LinearLayout.LayoutParams   par4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			par4.setMargins(dip2px(activity,8), 0, 0, 0);

			TextView  goButton=new TextView( activity );
			goButton.setLayoutParams(par4);
			goButton.setGravity(Gravity.CENTER);
			goButton.setText(getStringId("hn_go") );
			goButton.setTextColor(activity.getResources().getColor(getColorId("white")));
			goButton.setBackgroundResource(getDrawableId("hn_ball_wx_get"));
			goButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first, then starts the external launcher activity.
					dialog.dismiss();
					getWechatApi(activity);
				}
			});
			view2. addView(notNowButton );
			view2. addView(goButton );

			view. addView( tips );
			view.addView( view2 );

			// The content view is set after show, because AlertDialog installs its own content
			// when first shown and would replace one set earlier.
			dialog = builder.create();
			dialog.show();
			dialog.setCancelable(true);
			dialog.getWindow().setContentView(view);
			}
		});

	}
	// 跳转微信
	static void getWechatApi( Activity act ) {
     try{
		// Builds a launcher-style MAIN intent for the explicit component in cmp.
		Intent intent = new Intent(Intent.ACTION_MAIN);

         ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// NEW_TASK starts the target in its own task, separate from the game's back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
        act.startActivity(intent);
     }catch(ActivityNotFoundException e){
     	showLog( act,"检查到您手机没有安装微信，请安装后使用该功能");
     }
	}
	/**
	 * act only supplies the UI thread; the toast itself uses MyApplication.context.
	 */
	static public void showLog(final Activity act,final String msg){
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}
	/**
	 * Current loading dialog, kept so that disDialog can close it from anywhere.
	 */
	private static AlertDialog   alertDialog=null;
	//显示加载圈
	static public void  onCreateDialog(final  BaseActivity activity){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				RelativeLayout view=new RelativeLayout( activity );
				RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(par);

				ImageView iv2=new ImageView( activity );
				// 45 by 45 is in raw pixels, not dp.
				LinearLayout.LayoutParams  param= new LinearLayout.LayoutParams(45, 45);
				iv2.setLayoutParams(param);

				Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), getDrawableId("loding_bg"));
				BitmapDrawable draw = new BitmapDrawable(activity.getResources(), bm);

				iv2.setBackground(draw  );

				// Spins the image a full turn every 1500 ms, restarting from 0 with no end until
				// cancelled.
				final ObjectAnimator animator = ObjectAnimator.ofFloat(iv2, "rotation",0f, 360f);
				animator.setDuration(1500);
				animator.setRepeatCount(ObjectAnimator.INFINITE);
				animator.setRepeatMode(ObjectAnimator.RESTART);
				animator.start();

				view. addView(iv2 );
				alertDialog = builder.create();
				alertDialog.show();
				// Not cancelable, so back presses and outside taps leave it open; disDialog closes
				// it.
				alertDialog.setCancelable(false);
				// Cancels the infinite animator when the dialog closes, so the rotation does not
				// keep running.
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						animator.cancel();
					}
				});
				alertDialog.getWindow().setContentView(view);
			}
		});
	}
	/**
	 * Does nothing before the first loading dialog exists; otherwise it dismisses the most recent
	 * one.
	 */
	static public void disDialog (){
		if(alertDialog!=null){
			alertDialog.dismiss();
		}
	}
	/**
	 * Seconds left in the running countdown, 0 when idle; written by the countdown thread and read
	 * through getTime_cd.
	 */
	private static int   time_cd=0;
	public static int getTime_cd() {
		return time_cd;
	}

	/**
	 * 更新验证码cd显示
	 */
	 static Handler mhandle=new Handler(Looper.getMainLooper()){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:

					// msg.obj is {activity, remaining seconds, view}; only index 1 and index 2 are
					// read.
					Object obj[]=(Object[]) msg.obj;
					int i=(int) obj[1];
					TextView tv= (TextView) obj[2];
					// While seconds remain, the view shows the retry countdown and ignores clicks;
					// at 0 it gets its original label back and is clickable again.
					if(i>0){
						tv.setText(i+"秒后重试");
						tv.setClickable(false);
					}else{
						tv.setText("获取验证码");
						tv.setClickable(true);
					}
					break;

				default:
					break;
			}
		}
	};
	/**
	 * Runs the countdown on a new thread. With cd=60 it posts 59 down to 0, one per second, then
	 * resets time_cd to 0.
	 */
	public static void verifycode_cd(final Activity activity, final View v, final int  cd){
		new Thread(new Runnable(){
			@Override
			public void run() {
				int i=cd;
				// A non-zero time_cd means a countdown is in progress, so the count resumes from
				// that value instead of cd.
				if(time_cd!=0){
					i=time_cd;
				}
				while(i>0){
					i--;
					time_cd=i;
					// A null activity ends the loop early; time_cd is still reset below.
					if(activity==null){
						break;
					}
					MLog.a("ASDK","verifycode_cd_----------------"+ i );
					Message msg=new Message();
					msg.what=0;
					Object [] obj={activity,i,v};
					msg.obj=obj;
					mhandle.sendMessage(msg);

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Marks the countdown idle, so the next call starts again from cd.
				time_cd=0;
			}
		}).start();

	}
}
