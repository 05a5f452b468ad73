/*
 * Implements a floating ball overlay in a window owned by JXGameBall: a logo you can drag, which
 * snaps to the left or right screen edge on release, opens or closes a JXBallMenu on tap, and
 * after a delay slides half off the edge at half opacity. The window manager and its LayoutParams
 * come from JXGameBall's static getters, and position or alpha changes are written back through
 * updateViewLayout. Timing runs on a java.util.Timer whose tasks post messages to a main-looper
 * Handler, so views change on the UI thread. show() plays an entry animation and starts the hide
 * timer, a touch cancels that timer, and releasing the ball starts it again.
 */
package com.org.suspension.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class JXBallView extends FrameLayout implements View.OnTouchListener {
	private Context mContext;
	/**
	 * Same LayoutParams object that JXGameBall used to add this view to the window, so edits here
	 * move the window only once updateViewLayout is called.
	 */
	private WindowManager.LayoutParams smallWmParams;
	private WindowManager mWindowManager;// 获取BallWidow
	private boolean mShowLoader = true;// 是否应该显示加载动画
	/**
	 * One Timer thread runs the repeating hide task, the 100 ms menu-collapse task and the 3 s
	 * loader-cancel task; it is created in initBallView, so scheduling needs the constructor to
	 * have finished.
	 */
	private Timer mTimer;
	/**
	 * Only the repeating hide task is kept here so removeTimerTask can cancel it; the one-shot
	 * tasks scheduled in handleMessage and cancleAnim are not tracked.
	 */
	private TimerTask mTimerTask;

	private final int HANDLER_TYPE_HIDE_LOGO = 100;// Handle的类型--隐藏logo的回掉
	private final int HANDLER_TYPE_CANCEL_ANIM = 101;// Handle的类型--取消动画的回掉
	/**
	 * Becomes true once a move passes 5 px on both axes; the click listener ignores taps while it
	 * is true, and ACTION_DOWN clears it.
	 */
	private boolean mDraging;
	/**
	 * Edge the ball last snapped to; it picks the logo gravity, the menu direction and which
	 * margin goes negative when half-hiding.
	 */
	private boolean mIsRight;
	/**
	 * Touch offset inside the logo at ACTION_DOWN, subtracted from raw screen coordinates so the
	 * window's top-left corner follows the finger without jumping.
	 */
	private float mTouchStartX, mTouchStartY;
	public  int mScreenWidth;// 屏幕宽度
	public  int mScreenHeight;// 屏幕高度

	private FrameLayout mFloatLogoFra;
	private ImageView mLogoImv;

	private ImageView mLoaderImv;// 加载动画Img

	/**
	 * Static, so all instances share it; each createBigView call replaces it.
	 */
	private static JXBallMenu mFloatMenuLine;

	/**
	 * When true, timerForHide returns without scheduling anything.
	 */
	private boolean isActionLoading;// 加载动画执行中

	/**
	 * Takes the top activity of the first task from getRunningTasks(1) and tests whether its class
	 * name contains the given activity's class name.
	 */
	private boolean isTopActivity(Activity activty) {
		String ac_name = activty.getClass().getName();
		ActivityManager am = (ActivityManager) activty.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		if (cn.getClassName().contains(ac_name)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Raised by show, timerForHide and ACTION_DOWN; the hide message acts only while it is true
	 * and then lowers it, so later repeats of the 3 s task do nothing until it is raised again.
	 */
	private boolean isInitingLoader;// 是否正在初始化Loader动画

	/**
	 * Main-looper handler so Timer-thread tasks can touch views; it handles
	 * HANDLER_TYPE_HIDE_LOGO, HANDLER_TYPE_CANCEL_ANIM and 102, the half-hide step.
	 */
	final Handler mTimerHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
				//如果正在显示加载动画，则进行处理
				if (isInitingLoader) {

					// If the game activity is not in front the message is dropped with the flag
					// still set, so the repeating task tries again 3 s later.
					if (!isTopActivity(JXActivityUtils.getInstance().getGameActivity())) {
						return;
					}
					isInitingLoader = false;
					mShowLoader = false;

					// Collapses the menu first; the half-hide follows 100 ms later as a separate
					// message 102.
					mFloatMenuLine.setVisibility(View.GONE);
					mTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							//将动画回掉设置为102
							mTimerHandler.sendEmptyMessage(102);
						}
					}, 100);
				}
			} else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {
				//加载动画执行完毕，去取消加载动画
				resetLogoSize();
				// Stops the endless spin started in LoadImgListenr, then hides the spinner.
				mLoaderImv.clearAnimation();
				mLoaderImv.setVisibility(View.GONE);
				mShowLoader = false;
			} else if (msg.what == 102) {
				//悬浮球半隐藏到屏幕边缘并变为半透明

				LayoutParams params = (LayoutParams) mFloatLogoFra.getLayoutParams();
				// Half the frame width; a negative margin of this size pushes half the logo past
				// the window edge. Example: a 120 px frame gets a margin of -60.
				int squarWid = mFloatLogoFra.getWidth() / 2;
				if (mIsRight) {

					if (params.rightMargin <= 0) {
						params.setMargins(0, 0, -squarWid, 0);
						mFloatLogoFra.setLayoutParams(params);
					}

				} else {
					if (params.leftMargin >= 0) {
						params.setMargins(-squarWid, 0, 0, 0);
						mFloatLogoFra.setLayoutParams(params);
					}

				}

				// Half opacity marks the tucked-away state; show and ACTION_DOWN set alpha back to
				// 1.
				smallWmParams.alpha = 0.5f;
				mWindowManager.updateViewLayout(JXBallView.this, smallWmParams);
				JXGameLog.e("结束动画"+smallWmParams);
				refreshFloatMenu(mIsRight);
			}
			super.handleMessage(msg);
		}
	};


	//重置悬浮球大小
	private void resetLogoSize() {
		// Clears the margins and padding, which undoes the negative margin set by the half-hide.
		LayoutParams LogoParams = (LayoutParams) mFloatLogoFra.getLayoutParams();
		LogoParams.setMargins(0, 0, 0, 0);
		mFloatLogoFra.setLayoutParams(LogoParams);
		mFloatLogoFra.setPadding(0, 0, 0, 0);
	}


	/**
	 * Reads the screen size and takes the window manager and params from JXGameBall before
	 * building the children.
	 */
	public JXBallView(Context context) {
		super(context);
		this.mContext = context;
		mScreenWidth = JXDisplay.getScreenWidth(mContext);
		mScreenHeight = JXDisplay.getScreenHeight(mContext);
		mWindowManager =JXGameBall.getWindowManage();
		smallWmParams = JXGameBall.getmParams();
		JXGameLog.e("原生的"+smallWmParams);
		initBallView();

	}


	private void initBallView() {
		//创建自己控件并添加
		addView(createBigView(mContext));//小悬浮球
		//将自身移到父布局最顶部
		bringToFront();
		// Valid only after createBigView has set mFloatMenuLine; the menu starts collapsed until
		// the logo is tapped.
		mFloatMenuLine.setVisibility(View.GONE);
		mTimer = new Timer();

	}

	private View createBigView(Context mContext) {
		//创建自己的总控件
		FrameLayout rootFloatView = new FrameLayout(mContext);
		// Root frame spans the parent's width, takes its height from the menu dimension resource,
		// and is centered.
		int menuHeight = getResources().getDimensionPixelSize(
				JXResUtils.getDimenId("hn_menu_height"));
		FrameLayout.LayoutParams layParams = JXDisplay.createLayoutParams(
				LayoutParams.MATCH_PARENT,
				menuHeight);
		layParams.gravity = Gravity.CENTER;
		rootFloatView.setLayoutParams(layParams);

		// A new JXGameBall object is created here only to get a menu, and getMenuView registers
		// that object as the menu's callback.
		JXGameBall ball = new JXGameBall();
		mFloatMenuLine = ball.getMenuView();//获取悬浮球menu//用动画显示
		rootFloatView.addView(mFloatMenuLine);
		// 添加H5的Logo
		View mView = LayoutInflater.from(mContext).inflate(
				JXResUtils.getLayoutId("hnsdk_ball_view"), null);
		// The frame comes from the inflated layout, and the logo and loader images are looked up
		// inside it.
		mFloatLogoFra = (FrameLayout) mView.findViewById(JXResUtils.getId("jxsdk_ball_layout"));
		mLogoImv = (ImageView) mView.findViewById(JXResUtils.getId("mFloatLogoImv"));
		mLoaderImv = (ImageView) mView.findViewById(JXResUtils.getId("mFloatLoaderImv"));
		// The touch listener always returns false, so the click listener still gets taps; mDraging
		// tells a drag from a tap.
		mLogoImv.setOnTouchListener(this);
		mLogoImv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!mDraging) {
					if (mFloatMenuLine.getVisibility() == View.VISIBLE) {
						mFloatMenuLine.setVisibility(View.GONE);
					} else {
						mFloatMenuLine.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		// The loader stays invisible until the entry animation ends.
		mLoaderImv.setVisibility(View.INVISIBLE);
		// Children of the logo frame may draw outside it, while the root frame clips to its own
		// bounds.
		mFloatLogoFra.setClipChildren(false);
		mFloatLogoFra.setClipToPadding(false);
		rootFloatView.setClipChildren(true);
		rootFloatView.setClipToPadding(true);
		rootFloatView.addView(mFloatLogoFra);
		// Measured with unspecified specs so the root has its natural size before it is added.
		rootFloatView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return rootFloatView;
	}

	/**
	 * 显示悬浮球
	 */

	public void show() {
		// Undoes any half-hide (margins, alpha), then plays a 600 ms scale-and-fade from half size
		// with the pivot at the logo's bottom-left; when it ends the spinner starts, and the hide
		// timer starts right away.
		mShowLoader = true;
		//更新左右显示
		refreshFloatMenu(mIsRight);
		isInitingLoader = true;
		//重置悬浮球尺寸
		resetLogoSize();
		//设置ballView透明度
		smallWmParams.alpha = 1;
		//更新悬浮球尺寸
		mWindowManager.updateViewLayout(JXBallView.this, smallWmParams);

		if (mShowLoader) {
			mShowLoader = false;
			// Passing true makes the set's AccelerateInterpolator apply to both child animations.
			AnimationSet anim = new AnimationSet(true);
			anim.addAnimation(new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f));
			anim.addAnimation(new AlphaAnimation(0.5f, 1.0f));
			anim.setDuration(600);
			anim.setInterpolator(new AccelerateInterpolator());
			anim.setFillAfter(false);
			anim.setAnimationListener(new LoadImgListenr());
			mLogoImv.startAnimation(anim);
			//启定时器，隐藏logo
			timerForHide();
		}
	}


	/**
	 * Aligns the logo to the right or left of its frame and tells the menu which way to open; the
	 * parameter shadows the field of the same name.
	 */
	@SuppressLint("RtlHardcoded")
	private void refreshFloatMenu(boolean mIsRight) {
		//获取小悬浮球图标
		if (mIsRight) {
			LayoutParams paramsFloatImage = (LayoutParams) mLogoImv.getLayoutParams();
			paramsFloatImage.gravity = Gravity.RIGHT;
			mLogoImv.setLayoutParams(paramsFloatImage);
		} else {
			LayoutParams params = (LayoutParams) mLogoImv.getLayoutParams();
			params.gravity = Gravity.LEFT;
			mLogoImv.setLayoutParams(params);

		}
		if (mFloatMenuLine != null) {
			//menu的方向//按屏幕左右，设置menu的方向如： <- ->方向
			mFloatMenuLine.showMenuOration(mIsRight);
		}

	}


	// 定时器：6秒后隐藏logo,如果有LogoLoader动画执行，则不隐藏
	private void timerForHide() {
		// While loading is flagged, no hide task is scheduled and the ball stays fully shown.
		if (isActionLoading) {
			Log.e("", "加载动画正在执行,不能启动隐藏悬浮的定时器");
			return;
		}
		isInitingLoader = true;
		// Cancels the previous repeating task so only one hide task is pending.
		removeTimerTask();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				Message message = JXBallView.this.mTimerHandler
						.obtainMessage();
				message.what = HANDLER_TYPE_HIDE_LOGO;
				JXBallView.this.mTimerHandler.sendMessage(message);
			}
		};
		if (isInitingLoader && mTimer != null) {
			// First run after 6000 ms, then every 3000 ms; the first run that finds the game
			// activity on top hides the ball, and later runs do nothing.
			mTimer.schedule(mTimerTask, 6000, 3000);
		}
	}

	/**
	 * Any touch cancels the hide task; returning false keeps click handling working.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 当点击到LogoImg时，移除定时器
		removeTimerTask();
		// Raw coordinates are in screen space, while getX and getY are relative to the logo.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchStartX = event.getX();
				mTouchStartY = event.getY();
				isInitingLoader = true;

				resetLogoSize();
				smallWmParams.alpha = 1;
				mWindowManager.updateViewLayout(JXBallView.this, smallWmParams);
				mDraging = false;
				break;
			case MotionEvent.ACTION_MOVE:

				float mMoveStartX = event.getX();
				float mMoveStartY = event.getY();

				// Both axes must pass 5 px, so a purely horizontal or purely vertical move never
				// counts as a drag.
				if (Math.abs(mTouchStartX - mMoveStartX) > 5
						&& Math.abs(mTouchStartY - mMoveStartY) > 5)
					mDraging = true;
				// 当从点击到移动时，更新视图的位置
				if (Math.abs(mTouchStartX - mMoveStartX) > 0
						&& Math.abs(mTouchStartY - mMoveStartY) > 0) {
					// Example: pressed at (20,30) inside the logo, a move to raw (500,400) puts
					// the window at (480,370).
					smallWmParams.x = (int) (x - mTouchStartX);
					smallWmParams.y = (int) (y - mTouchStartY);
					// 刷新
					mWindowManager.updateViewLayout(JXBallView.this, smallWmParams);
					return false;
				}

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				// Snaps to the nearer edge by comparing x with half the width. Example: width
				// 1080, x 600 gives x=1080 and right; x 300 gives x=0 and left.
				if (smallWmParams.x >= mScreenWidth / 2) {

					smallWmParams.x = mScreenWidth;
					mIsRight = true;
				} else if (smallWmParams.x < mScreenWidth / 2) {
					mIsRight = false;
					smallWmParams.x = 0;
				}

				refreshFloatMenu(mIsRight);
				// 更新后，启动定时器，执行隐藏
				timerForHide();
				mWindowManager.updateViewLayout(JXBallView.this, smallWmParams);
				// Clears the offsets for the next gesture.
				mTouchStartY = mTouchStartX = 0;

				break;
		}
		return false;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Does nothing while hidden, for example after JXGameBall.closeWd.
		if (this.getVisibility() == GONE) {
			return;
		}

		DisplayMetrics dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		// Only the width is read again; a ball on the right is pinned to the new width, a ball on
		// the left keeps its x and y, and both orientations are handled the same way.
		mScreenWidth = dm.widthPixels;
		// 横竖屏转换后计算两边坐标
		int ballMarginX = smallWmParams.x;
		int ballMarginY = smallWmParams.y;
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE://横屏
				if (mIsRight) {
					smallWmParams.x = mScreenWidth;
					smallWmParams.y = ballMarginY;
				}else{
					smallWmParams.x = ballMarginX;
					smallWmParams.y = ballMarginY;
				}

				break;
			case Configuration.ORIENTATION_PORTRAIT://竖屏
				if (mIsRight) {
					smallWmParams.x = mScreenWidth;
					smallWmParams.y = ballMarginY;
				}else{
					smallWmParams.x = ballMarginX;
					smallWmParams.y = ballMarginY;
				}
				break;
			default:
				break;

		}
		mWindowManager.updateViewLayout(JXBallView.this, smallWmParams);
	}

	/**
	 * After the entry animation, shows the spinner turning around its parent's center once every
	 * 800 ms without end, then schedules its cancel.
	 */
	private class LoadImgListenr implements Animation.AnimationListener {

		public void onAnimationEnd(Animation arg0) {
			mLoaderImv.setVisibility(View.VISIBLE);
			Animation rotaAnimation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_PARENT, 0.5f,
					Animation.RELATIVE_TO_PARENT, 0.5f);
			rotaAnimation.setInterpolator(new LinearInterpolator());
			rotaAnimation.setRepeatCount(Animation.INFINITE);
			rotaAnimation.setDuration(800);
			rotaAnimation.setRepeatMode(Animation.RESTART);
			mLoaderImv.startAnimation(rotaAnimation);
			cancleAnim();
		}

		public void onAnimationRepeat(Animation arg0) {

		}

		public void onAnimationStart(Animation arg0) {

		}

	}

	// 取消loader动画
	public void cancleAnim() {
		// Posts HANDLER_TYPE_CANCEL_ANIM from the timer thread after 3000 ms; the task is not
		// stored, so removeTimerTask does not stop it.
		mShowLoader = false;
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				JXBallView.this.mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
			}
		}, 3000);

	}

	// 移除时钟任务
	public void removeTimerTask() {
		// Cancels only the stored hide task; the Timer keeps running for other tasks.
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

}
