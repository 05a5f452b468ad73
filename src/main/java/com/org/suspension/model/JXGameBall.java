/*
 * Runs as an Android Service that attaches the floating JXBallView to the game activity's window,
 * keeping the window manager, layout params and ball view in static fields. openBall starts the
 * service, onCreate adds the view and calls show, and dismiss stops the service and nulls the
 * statics so the next open builds them again. JXBallView reads the same static window manager and
 * params, so both classes act on one window. Menu callbacks from JXBallMenu come here: the member
 * action removes the ball and shuts everything down, and the gift action opens GiftActivity.
 */
package com.org.suspension.model;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import fly.fish.asdk.MyApplication;
import fly.fish.othersdk.Asdk;

/**
 * 当用户进入游戏，开启一个service，将悬浮球挂载到App的任意面板
 */
public class JXGameBall extends Service implements JXBallMenu.CallMenuBlock {

	/**
	 * Static and shared with JXBallView; filled lazily from the game activity and set to null in
	 * dismiss.
	 */
	private static WindowManager mballWindow;
	private static WindowManager.LayoutParams mParams;
	private static JXBallView ballView;
	private JXBallMenu menuView;
	private static boolean mBVisble=false;

	/**
	 * Set in onCreate; dismiss stops the service only when it is non-null.
	 */
	private static JXGameBall mInstance = null;

	/**
	 * 打开悬浮球
	 */
	public static void openBall() {

		// Without a game activity the service is not started.
		Activity mContext =JXActivityUtils.getInstance().getGameActivity();
		System.out.println("JXGameBall--openBall");
		//悬浮球不可用的地方不开启悬浮球
		if (mContext!=null) {
			System.out.println("JXGameBall--openBall"+mContext);
			mBVisble=true;
			Intent intent = new Intent(mContext, JXGameBall.class);
			mContext.startService(intent);
		}
		
	}
	
	public static void closeWd() {
		if (mballWindow!=null&&ballView!=null) {
			// Hides the view but leaves it in the window, so showWd can bring it back.
			ballView.setVisibility(View.GONE);
		}
	}
	public static void showWd() {
		if (mballWindow!=null&&ballView!=null) {
			System.out.println("--------------showWd------");
			ballView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 关闭悬浮球
	 */
	public static void dismiss() {

		// The statics are cleared even when the service is not stopped; removing the view from the
		// window is left to the caller, as onMenberAction does before calling this.
		Activity mContext =JXActivityUtils.getInstance().getGameActivity();
		if (mContext!=null&&mInstance!=null) {
			Intent intent = new Intent(mContext, JXGameBall.class);
			mContext.stopService(intent);
			System.out.println("--------------dismiss-------stopService------");
		}
		mBVisble=false;

		ballView=null;
		mballWindow = null;
		mParams = null;
		mInstance = null;

		JXActivityUtils.clear();


	}

	@Override
	public void onCreate() {
		System.out.println("JXGameBall--onCreate");
		//初始化GameBallWindow
		mInstance = this;
		super.onCreate();


		// The window entry and view must exist before showBall calls show.
		creatBallWindow();
		//显示悬浮球
		showBall();

	}

	/**
	 * getmParams runs before getBallView because the view's constructor reads the same params and
	 * window manager.
	 */
	public void creatBallWindow() {

		//创建ballwindow
		mballWindow = getWindowManage();
		// With no game activity there is no window manager, so the service stops itself through
		// the application context.
		if (mballWindow==null) {
			System.out.println("mballWindow--null");
			Intent intent = new Intent(MyApplication.context, JXGameBall.class);
			MyApplication.context.stopService(intent);
			return;
		}

		//获取ball的WindowParams
		mParams = getmParams();
		//获取ball的View
		ballView = getBallView();
		//添加ballViwe到游戏window中
		mballWindow.addView(ballView, mParams);

	}

	public void showBall() {
		if (ballView!=null) {
			ballView.show();
		}
	}

	public static WindowManager getWindowManage() {
		Activity mContext =JXActivityUtils.getInstance().getGameActivity();
			if (mballWindow==null&&mContext!=null) {
			mballWindow = (WindowManager) (mContext
					.getSystemService(Context.WINDOW_SERVICE));
		}
		return mballWindow;

	}

	public static WindowManager.LayoutParams getmParams() {
		Activity mContext =JXActivityUtils.getInstance().getGameActivity();
		// Built once: not focusable so key input stays with the game, top-left gravity so x and y
		// are offsets from that corner, placed at the left edge a tenth of the way down. Example:
		// 1920 px tall gives y=192. The permission result only changes the log output.
		if (mParams == null) {
			mParams = new WindowManager.LayoutParams();
			boolean permission = JXResUtils.checkFloatPermission(mContext);
			if (permission) {
				System.out.println("permission----true");

			}else{
				System.out.println("permission----false");
			}
			mParams.format = PixelFormat.RGBA_8888;
			mParams.flags =
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
									| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			mParams.width =WindowManager.LayoutParams.WRAP_CONTENT;
			mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mParams.gravity = Gravity.TOP | Gravity.LEFT;// 调整悬浮窗口
			mParams.x = 0;
			mParams.y = JXDisplay.getScreenHeight(mContext) / 10;
		}
		return mParams;
	}

	/**
	 * 获取悬浮球菜单
	 * @return 悬浮球菜单
	 */
	public JXBallMenu getMenuView() {
		Activity mContext =JXActivityUtils.getInstance().getGameActivity();
		// The menu is cached per service object, but the callback is set again on each call.
		if (menuView == null) {
			menuView = new JXBallMenu(mContext);
		}
		menuView.setMenuCallback(this);// 设置回调
		return menuView;
	}

	/**
	 * 获取悬浮球
	 * @return 悬浮球
	 */
	public static JXBallView getBallView() {
		Activity mContext =JXActivityUtils.getInstance().getGameActivity();
		// Reuses the static view until dismiss clears it.
		if (ballView == null) {
			ballView = new JXBallView(mContext);
		}
		return ballView;
	}


	/**
	 * 必须实现Service的绑定
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Started, not bound, so there is no binder.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onMenberAction() {
		JXGameLog.e("个人中心");
		// Order matters: the timer is stopped and the view removed before dismiss nulls ballView
		// and mballWindow.
		ballView.removeTimerTask();
		mballWindow.removeView(ballView);
		dismiss();
		Asdk.setHasball(false);
	}
	//充值
	@Override
	public void onPayAction() {

	}

	@Override
	public void onServiceAction() {

	}

	@Override
	public void onGiftAction() {
		JXGameLog.e("福利");
		Activity mContext =JXActivityUtils.getInstance().getGameActivity();
		// Needs a registered game activity to use as the launch context.
		Intent intent = new Intent(mContext, GiftActivity.class);
		mContext.startActivity(intent);
	}

}
