/*
 * Floating-ball menu view that inflates its layout and routes taps on the account and gift entries
 * to the registered CallMenuBlock. Only onMenberAction and onGiftAction are fired from this view.
 * showMenuOration swaps the menu background to match the side the menu opens on.
 */
package com.org.suspension.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 菜单栏
 */
public class JXBallMenu extends LinearLayout{

	private Context mContext;
	private LinearLayout flowMenuline,uAccountLayout,uServerLayout;
	private LinearLayout uGiftLayout;
	
	private CallMenuBlock mClickBlcok;

	public interface CallMenuBlock{
		public void onPayAction();
		public void onMenberAction();
		public void onServiceAction();
		public void onGiftAction();
	}
	
	/**
	 * Must be set before the first tap, because the click listeners call the callback directly
	 * without checking it.
	 */
	public void setMenuCallback(CallMenuBlock callback) {
		mClickBlcok = callback;
    }
	
	public JXBallMenu(final Context context) {
		super(context);
		
		mContext = context;
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		mLayoutInflater.inflate(JXResUtils.getLayoutId("hnsdk_ball_menu_view"), this);
		flowMenuline = (LinearLayout) findViewById(JXResUtils.getId("jxsdk_ball_menu_layout"));
		
		uAccountLayout = (LinearLayout) findViewById(JXResUtils.getId("menu_account_layout"));// 用户中心
		uGiftLayout = (LinearLayout) findViewById(JXResUtils.getId("menu_gift_layout"));// 礼包中心

		uAccountLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				mClickBlcok.onMenberAction();
			}
		});

		uGiftLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				mClickBlcok.onGiftAction();
			}
		});
				
	}


	/** 菜单显示的方向 false 左侧  true 右侧*/
	public void showMenuOration(boolean menuBgId){
		// false selects the left-side background shape and true selects the right-side one.
		flowMenuline.setBackgroundResource(!menuBgId ? JXResUtils.getjxsdkanim("flow_menubg_left_shape") :
			JXResUtils.getjxsdkanim("flow_menubg_right_shape"));
	}

}
