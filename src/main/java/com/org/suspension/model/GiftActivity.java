/*
 * Shows the official QQ and email contacts, lets the user copy either one by tapping it, and opens
 * WxpubaddressActivity when the QR area is tapped. onCreate inflates and sizes the view, wires the
 * listeners, and then calls HttpUtils.getlianxi with mhandle. The network thread later posts
 * message 0 to that handler with the fetched values, and the handler writes them into the two text
 * views.
 */
package com.org.suspension.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GiftActivity extends Activity implements View.OnClickListener {
	private TextView qq_tv=null;
	private TextView email_tv=null;
	private LinearLayout lay_erweima=null;
	private LinearLayout lay_ball_gift=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or the platform rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(JXResUtils.getLayoutId("hnsdk_ball_gift_view"));
		lay_ball_gift=(LinearLayout) findViewById(JXResUtils.getId("lay_ball_gift"));
		// In landscape the panel gets a fixed 315×320 dp size, converted to pixels for the current
		// screen density.
		if(JXResUtils.isLandscape(GiftActivity.this)){
			ViewGroup.LayoutParams lp_main= lay_ball_gift.getLayoutParams();
			lp_main.width=JXResUtils.dip2px(GiftActivity.this, 315);
			lp_main.height=JXResUtils.dip2px(GiftActivity.this, 320);
			lay_ball_gift.setLayoutParams(lp_main);
		}
		this.setFinishOnTouchOutside(true);
		lay_erweima=(LinearLayout) findViewById(JXResUtils.getId("lay_erweima"));
		qq_tv=(TextView) findViewById(JXResUtils.getId("qq_tv"));
		email_tv=(TextView) findViewById(JXResUtils.getId("email_tv"));
		qq_tv.setOnClickListener(this);
		email_tv.setOnClickListener(this);
		lay_erweima.setOnClickListener(this);
		
		// The request runs on a worker thread, so the layout's default texts stay visible until
		// mhandle receives the reply.
		HttpUtils.getlianxi(mhandle);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==JXResUtils.getId("qq_tv")){
			String qq="";
			try{
				// The text is split on the full-width colon and the part after it is copied, so
				// "label：value" gives "value"; without a colon, index 1 throws and the catch
				// copies the whole text.
				qq=qq_tv.getText().toString().split("：")[1];
			}catch(Exception e){
				e.printStackTrace();
				qq=qq_tv.getText().toString().split("：")[0];
			}
			JXResUtils.copy(GiftActivity.this, qq);
		}else if(v.getId()==JXResUtils.getId("email_tv")){
			String email="";
			try{
				email=email_tv.getText().toString().split("：")[1];
			}catch(Exception e){
				e.printStackTrace();
				email=email_tv.getText().toString().split("：")[0];
			}
			JXResUtils.copy(GiftActivity.this, email);
		}else if(v.getId()==JXResUtils.getId("lay_erweima")){
			Intent intent = new Intent(GiftActivity.this,WxpubaddressActivity.class);
			startActivity(intent);
			
		}
	}
	/**
	 * Bound to the main looper, so the view updates run on the UI thread even though HttpUtils
	 * sends from its worker thread.
	 */
	private Handler mhandle=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0://获取官方QQ与邮箱
				Object[] data=(Object[]) msg.obj;
				// An empty string from the server leaves the text the layout already shows.
				if(!"".equals(data[0])){
					qq_tv.setText((String)data[0]);
				}
				if(!"".equals(data[1])){
					email_tv.setText((String)data[1]);
				}
				break;
			}
		}
	};

}
