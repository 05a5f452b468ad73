/*
 * Shows an account settings panel: a main list (lay_set) and four sub-panels for nickname, phone
 * binding, real-name verification and password change, only one of which is visible at a time.
 * onCreate builds the views, then initData fills them from the "user_info" SharedPreferences and
 * requests user info, then addIds builds the table that onClick uses to dispatch clicks. onClick
 * checks the input and posts a request through HttpUtils with mhandle as the callback. mhandle's
 * messages go back to the main list, update the labels and write results back to the preferences.
 */
package com.org.suspension.model;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fly.fish.asdk.MyApplication;
import fly.fish.tools.MLog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared "user_info" preferences: read in initData and onClick, and written by mhandle for
	 * bind_phone and isshiming.
	 */
	private SharedPreferences sf = null;
	/**
	 * acc is sent as accountid or username in every request, pas only as sessionid, and phone
	 * caches the bound number used for unbinding.
	 */
	private String acc = "",pas = "",phone = "";
	private RelativeLayout lay_set_nick,rl_set_nick,rl_set_shouji,lay_set_shouji,lay_set_shiming,rl_set_shiming,lay_set_mima,rl_set_mima,lay_set_shouji_num;
	private LinearLayout lay_ball_set,lay_set;
	private TextView tv_set,tv_logo,tv_nickname,tv_viplevel,tv_nick_warn,tv_set_commit,tv_set_nick_name,back,
					 tv_set_shouji_logo,tv_set_shouji_,tv_set_shiming_,tv_get_yan,tv_set_shouji_commit,tv_set_shiming_commit,tv_set_mima_commit;
	private EditText tv_set_nickname,et_set_shouji,et_set_yan,et_set_ming,et_set_zheng,et_set_old_mima,et_set_new_mima,et_confirm_new_mima;
	
	private InputMethodManager imm = null;
	/**
	 * The sub-panel currently open, set by click cases 2, 4, 5 and 6; back, close and every
	 * success message except 4 hide it when returning to the main list.
	 */
	private View clickView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout and view ids are resolved by name at runtime through JXResUtils, so every name
		// here must exist in the packaged resources.
		setContentView(JXResUtils.getLayoutId("hnsdk_ball_set_view"));
		sf = MyApplication.context.getSharedPreferences("user_info",MODE_PRIVATE);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		lay_ball_set = (LinearLayout) findViewById(JXResUtils.getId("lay_ball_set"));
		
		// When JXResUtils.isLandscape(this) is true, the panel is fixed at 315 x 320 dp.
		if(JXResUtils.isLandscape(this)) {
			ViewGroup.LayoutParams lp_main = lay_ball_set.getLayoutParams();
			lp_main.width = JXResUtils.dip2px(this, 315);
			lp_main.height = JXResUtils.dip2px(this, 320);
			lay_ball_set.setLayoutParams(lp_main);
		}
		// A touch outside the panel finishes the activity.
		setFinishOnTouchOutside(true);
		// Order matters: initData writes into views and calls setClickable(false) after initView
		// has set the click listener (which makes the view clickable), and onClick needs list_id
		// from addIds.
		initView();
		initData();
		addIds();
	}
	
	private void initData(){
		// cpid and gameno are joined as strings, e.g. cpid 12 and gameno 3 give prefix "123" and
		// name key "123name".
		String keyPrefix = MyApplication.getAppContext().getGameArgs().getCpid()+""+MyApplication.getAppContext().getGameArgs().getGameno();
		String nameKey = keyPrefix+"name"; 
		String passwordKey = keyPrefix+"password"; 
		String phoneNameKey = keyPrefix+"phone_name";
		String isphoneoracc = keyPrefix+"isphoneoracc";
		
		// "0" marks a phone login: the account comes from the phone_name key, the phone row stops
		// taking clicks and the password row is hidden; any other value reads name and password
		// keys.
		if("0".equals(sf.getString(isphoneoracc, ""))){
			acc = sf.getString(phoneNameKey, "");
			rl_set_shouji.setClickable(false);
			rl_set_mima.setVisibility(View.GONE);
		}else{
			acc = sf.getString(nameKey, "");
			pas = sf.getString(passwordKey, "");
		}
		
		// Unlike the login keys, bind_phone and isshiming are stored without the game prefix.
		phone = sf.getString("bind_phone", "");
		String isshiming = sf.getString("isshiming", "0");
		
		if(!"".equals(phone)){
    		tv_set_shouji_.setBackground(null);
    		String target = "";
			try {
    		    // substring(3, 7) throws for numbers shorter than 7 characters, leaving target
    		    // empty so the raw number is shown.
    		    target = phone.substring(3, 7);
			} catch (Exception e) {
			    e.printStackTrace();
			}
    		// E.g. "13812345678" is shown as "138****5678".
    		String phone_ = "".equals(target) ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    		tv_set_shouji_.setText(phone_);
		}
		
		if("1".equals(isshiming)){
			tv_set_shiming_.setBackground(null);
			tv_set_shiming_.setText("已实名");
		}
		
		tv_nickname.setText(acc);
    	tv_logo.setBackgroundResource(JXResUtils.getDrawableId("hn_logo"));
    	
		// The reply comes back as message 4 in mhandle, filling the VIP level and nickname.
		getuserinfo();
	}
	
    private void getuserinfo() {
    	HttpUtils.getuserinfo(mhandle);
    }
	
	private void initView(){
		et_set_shouji = (EditText)findViewById(JXResUtils.getId("et_set_shouji"));
		et_set_yan = (EditText)findViewById(JXResUtils.getId("et_set_yan"));
		et_set_ming = (EditText)findViewById(JXResUtils.getId("et_set_ming"));
		et_set_zheng = (EditText)findViewById(JXResUtils.getId("et_set_zheng"));
		et_set_old_mima = (EditText)findViewById(JXResUtils.getId("et_set_old_mima"));
		et_set_new_mima = (EditText)findViewById(JXResUtils.getId("et_set_new_mima"));
		et_confirm_new_mima = (EditText)findViewById(JXResUtils.getId("et_confirm_new_mima"));
		back = (TextView)findViewById(JXResUtils.getId("back"));
    	TextView close = (TextView)findViewById(JXResUtils.getId("close"));
    	tv_set = (TextView)findViewById(JXResUtils.getId("tv_set"));
    	tv_logo = (TextView)findViewById(JXResUtils.getId("tv_logo"));
    	tv_nickname = (TextView)findViewById(JXResUtils.getId("tv_nickname"));
    	tv_viplevel = (TextView) findViewById(JXResUtils.getId("tv_viplevel"));
    	tv_set_commit = (TextView) findViewById(JXResUtils.getId("tv_set_commit"));
    	tv_nick_warn = (TextView) findViewById(JXResUtils.getId("tv_nick_warn"));
    	tv_set_nick_name = (TextView) findViewById(JXResUtils.getId("tv_set_nick_name"));
    	tv_get_yan = (TextView) findViewById(JXResUtils.getId("tv_get_yan"));
    	tv_set_shouji_commit = (TextView) findViewById(JXResUtils.getId("tv_set_shouji_commit"));
    	tv_set_shiming_commit = (TextView) findViewById(JXResUtils.getId("tv_set_shiming_commit"));
    	tv_set_mima_commit = (TextView) findViewById(JXResUtils.getId("tv_set_mima_commit"));
		tv_set_shouji_ = (TextView) findViewById(JXResUtils.getId("tv_set_shouji_"));
		tv_set_shiming_ = (TextView) findViewById(JXResUtils.getId("tv_set_shiming_"));
    	
    	back.setOnClickListener(this);
    	close.setOnClickListener(this);
    	tv_set_commit.setOnClickListener(this);
    	tv_nick_warn.setOnClickListener(this);
    	tv_get_yan.setOnClickListener(this);
    	tv_set_shouji_commit.setOnClickListener(this);
    	tv_set_shiming_commit.setOnClickListener(this);
    	tv_set_mima_commit.setOnClickListener(this);
		
    	tv_set_nickname = (EditText)findViewById(JXResUtils.getId("tv_set_nickname"));
    	// Nicknames are capped at 8 characters while typing; the 2-character minimum is checked in
    	// click case 3.
    	tv_set_nickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    	tv_set_nickname.requestFocus();
    	
    	rl_set_nick = (RelativeLayout)findViewById(JXResUtils.getId("rl_set_nick"));
    	rl_set_shouji = (RelativeLayout)findViewById(JXResUtils.getId("rl_set_shouji"));
    	rl_set_shiming = (RelativeLayout)findViewById(JXResUtils.getId("rl_set_shiming"));
    	rl_set_mima = (RelativeLayout)findViewById(JXResUtils.getId("rl_set_mima"));
    	lay_set_nick = (RelativeLayout)findViewById(JXResUtils.getId("lay_set_nick"));
    	lay_set_shouji = (RelativeLayout)findViewById(JXResUtils.getId("lay_set_shouji"));
    	lay_set_shiming = (RelativeLayout)findViewById(JXResUtils.getId("lay_set_shiming"));
    	lay_set_mima = (RelativeLayout)findViewById(JXResUtils.getId("lay_set_mima"));
    	lay_set = (LinearLayout)findViewById(JXResUtils.getId("lay_set"));
    	lay_set_shouji_num = (RelativeLayout)findViewById(JXResUtils.getId("lay_set_shouji_num"));
    	
    	rl_set_nick.setOnClickListener(this);
    	rl_set_shouji.setOnClickListener(this);
    	rl_set_shiming.setOnClickListener(this);
    	rl_set_mima.setOnClickListener(this);
    	
    	tv_set_shouji_logo = (TextView)findViewById(JXResUtils.getId("tv_set_shouji_logo"));
	}
	
	/**
	 * The position of each id in this list is the case number in onClick's switch, so reordering
	 * entries changes which branch runs.
	 */
	private final ArrayList<Integer> list_id = new ArrayList<Integer>();
	private void addIds(){	
		// The size check stops a second call from appending duplicate ids, which indexOf would
		// otherwise still resolve to the first copy.
		if(list_id.size() == 0){
			list_id.add(JXResUtils.getId("back"));
			list_id.add(JXResUtils.getId("close"));
			list_id.add(JXResUtils.getId("rl_set_nick"));
			list_id.add(JXResUtils.getId("tv_set_commit"));
			list_id.add(JXResUtils.getId("rl_set_shouji"));
			list_id.add(JXResUtils.getId("rl_set_shiming"));
			list_id.add(JXResUtils.getId("rl_set_mima"));
			list_id.add(JXResUtils.getId("tv_get_yan"));
			list_id.add(JXResUtils.getId("tv_set_shouji_commit"));
			list_id.add(JXResUtils.getId("tv_set_shiming_commit"));
			list_id.add(JXResUtils.getId("tv_set_mima_commit"));
		}
	}
	@Override
	public void onClick(View v) {
		int v_id = v.getId();
		// Ids absent from list_id give -1 and match no case; tv_nick_warn has this listener but is
		// not listed, so its clicks do nothing.
		int index = list_id.indexOf(v_id);
		switch (index) {
			// Back and close finish the activity from the main list; from a sub-panel they return
			// to the main list instead.
			case 0:
			case 1:
				hideSoftInputFromWindow();
				if(lay_set.getVisibility() == View.VISIBLE){
					finish();
				}else{
					setVisibility(true);
					lay_set.setVisibility(View.VISIBLE);
					clickView.setVisibility(View.GONE);
				}
				break;
			case 2:
				clickView = lay_set_nick;
				tv_set.setText("昵称设置");
				setVisibility(false);
				lay_set.setVisibility(View.GONE);
				lay_set_nick.setVisibility(View.VISIBLE);
				
				// Pre-fills the editor with the nickname label set by message 4 or 5 and puts the
				// cursor at the end.
				String con = tv_set_nick_name.getText().toString();
				if(!con.equals("")){
					tv_set_nickname.setText(con);
					tv_set_nickname.setSelection(con.length());
					tv_nick_warn.setText("");
				}
				
				break;
			case 3:
				String warn = "";
				String content = tv_set_nickname.getText().toString().trim();  
				
				// A character class of ASCII and full-width punctuation plus the space; if
				// stripping all matches changes the text, the nickname holds a banned character.
				String  regEx  ="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";  
				Pattern   p   =   Pattern.compile(regEx);    
				Matcher   m   =   p.matcher(content);    
				
				// Checks run in order, so "a b" is rejected for its space before the length rule
				// is reached; the request is sent only when warn stays empty.
				if(content.equals("")){
					warn = "/昵称不能为空";
				}else if(!content.equals(m.replaceAll(""))){
					warn = "/昵称不能含有特殊字符或空格";
				}else if(content.length() < 2){
					warn = "/昵称不能小于两个字符";
				}
				
				tv_nick_warn.setText(warn);
				
				if(warn.equals("")){
					hideSoftInputFromWindow();
					// Success arrives as message 5.
					HttpUtils.setname(mhandle,content);
				}
				break;
			case 4:
				clickView = lay_set_shouji;
				// Re-read because mhandle may have bound or cleared the number; the title set here
				// also tells click cases 7 and 8 whether to unbind or bind.
				phone = sf.getString("bind_phone", "");
				if(!"".equals(phone)){
					tv_set.setText("解除绑定");
					et_set_shouji.setVisibility(View.GONE);
					tv_set_shouji_logo.setBackground(null);
					lay_set_shouji_num.setBackground(null);
				}else{
					tv_set.setText("手机绑定");
					et_set_shouji.setVisibility(View.VISIBLE);
					tv_set_shouji_logo.setBackgroundResource(JXResUtils.getDrawableId("hn_ball_shouji_logo"));
					lay_set_shouji_num.setBackgroundResource(JXResUtils.getDrawableId("hn_ball_edit_bg"));
				}
				JXResUtils.verifycode_cd(this, tv_get_yan, JXResUtils.getTime_cd());
				
				setVisibility(false);
				lay_set.setVisibility(View.GONE);
				lay_set_shouji.setVisibility(View.VISIBLE);
				break;
			case 5:
				// 已实名时不再进入实名认证页
				if(!"已实名".equals(tv_set_shiming_.getText().toString())){
					clickView = lay_set_shiming;
					tv_set.setText("实名认证");
					setVisibility(false);
					lay_set.setVisibility(View.GONE);
					lay_set_shiming.setVisibility(View.VISIBLE);
				}
				break;
			case 6:
				clickView = lay_set_mima;
				tv_set.setText("修改密码");
				setVisibility(false);
				lay_set.setVisibility(View.GONE);
				lay_set_mima.setVisibility(View.VISIBLE);
				
				break;
			case 7:
				// This local hides the field; unbinding sends the stored number, binding requires
				// exactly 11 typed characters, and any other title leaves phone and action empty.
				String phone = "";
				String action = "";
				if("解除绑定".equals(tv_set.getText().toString())){
					phone = this.phone;
					action = "unbundphone";
				}else if("手机绑定".equals(tv_set.getText().toString())){
					phone = et_set_shouji.getText().toString().trim();
					action = "setphone";
					if(phone.length() != 11){
						JXResUtils.showLog(this, "请输入正确的手机号");
						break;
					}
				}
				// Reached only after validation, so a rejected number does not start the countdown
				// on the button.
				JXResUtils.verifycode_cd(this, v, 60);
				
				// The query is appended straight to the stored accountserver value; if that value
				// is missing, the URL is the query alone.
				String url = sf.getString("accountserver", "")+"gameparam=getverifycode";
				JSONObject param = null;
				String param_json = "";
				try{
					param = new JSONObject();
					param.put("accountid",acc);
					param.put("phone",phone);
					param.put("action",action);
				}catch(JSONException e){
					e.printStackTrace();
				}
				param_json = param.toString();
				MLog.a("ASDK", "param_json:"+param_json);
				HttpUtils.UrlPost(mhandle, url, param_json);
				
				// The dialog is created right after the asynchronous post, while the reply is
				// still pending.
				JXResUtils.onCreateDialog(this);
				break;
			case 8:
				String phone_ = "";
				String gameparam = "";
				if("解除绑定".equals(tv_set.getText().toString())){
					phone_ = this.phone;
					gameparam = "unbundphone";
				}else if("手机绑定".equals(tv_set.getText().toString())){
					phone_ = et_set_shouji.getText().toString().trim();
					gameparam = "setphone";
					if(phone_.length() != 11){
						JXResUtils.showLog(this, "请输入正确的手机号");
						break;
					}
				}
				// The code must be at least 4 characters; sessionid carries pas, which stays empty
				// for phone logins because initData reads no password for them.
				String yan_ = et_set_yan.getText().toString().trim();
				if(yan_.length() < 4){
					JXResUtils.showLog(this, "验证码错误");
					break;
				}
				
				// The mode name doubles as the gameparam value, giving "unbundphone" or
				// "setphone".
				String url_ = sf.getString("accountserver", "")+"gameparam="+gameparam;
				JSONObject param1 = null;
				String param_json1 = "";
				try{
					param1 = new JSONObject();
					param1.put("accountid",acc);
					param1.put("sessionid",pas);
					param1.put("phone",phone_);
					param1.put("verifycode",yan_);
				}catch(JSONException e){
					e.printStackTrace();
				}
				param_json1 = param1.toString();
				HttpUtils.UrlPost(mhandle, url_, param_json1);
				
				JXResUtils.onCreateDialog(this);
				break;
			case 9:
				String ming = et_set_ming.getText().toString().trim();
				String zheng = et_set_zheng.getText().toString().trim();
				// The name must be non-empty and the ID number exactly 18 characters; no other
				// format is checked here.
				if(ming.length() < 1){
					JXResUtils.showLog(this, "请输入姓名");
					break;
				}
				if(zheng.length() != 18){
					JXResUtils.showLog(this, "请输入正确的身份证号码");
					break;
				}
				String url_2 = sf.getString("accountserver", "")+"gameparam=setidcard";
				JSONObject param2 = null;
				String param_json2 = "";
				try{
					param2 = new JSONObject();
					param2.put("username",acc);
					param2.put("cardname",ming);
					param2.put("cardid",zheng);
				}catch(JSONException e){
					e.printStackTrace();
				}
				param_json2 = param2.toString();
				MLog.a("ASDK", "param_json:"+param_json2);
				HttpUtils.UrlPost(mhandle, url_2, param_json2);
				
				JXResUtils.onCreateDialog(this);
				break;
			case 10:
				String pas_old = et_set_old_mima.getText().toString().trim();
				String pas_new = et_set_new_mima.getText().toString().trim();
				String pas_confirm = et_confirm_new_mima.getText().toString().trim();
				// Checks run in order, e.g. new "abcdef" with confirm "abcdeg" passes both length
				// rules and fails only the equality check.
				if(pas_old.length() < 1){
					JXResUtils.showLog(this, "请输入原密码");
					break;
				}
				if(pas_new.length() < 6){
					JXResUtils.showLog(this, "新密码不合要求");
					break;
				}
				if(pas_confirm.length() < 6){
					JXResUtils.showLog(this, "确认密码不合要求");
					break;
				}
				if(!pas_confirm.equals(pas_new)){
					JXResUtils.showLog(this, "确认密码错误");
					break;
				}
				
				String url_3 = sf.getString("accountserver", "")+"gameparam=setpassword";
				JSONObject param3 = null;
				String param_json3 = "";
				try{
					param3 = new JSONObject();
					param3.put("username",acc);
					param3.put("userpassword",pas_old);
					param3.put("newuserpassword",pas_new);
					param3.put("confirmuserpassword",pas_confirm);
				}catch(JSONException e){
					e.printStackTrace();
				}
				param_json3 = param3.toString();
				HttpUtils.UrlPost(mhandle, url_3, param_json3);
				
				JXResUtils.onCreateDialog(this);
				break;
		}
	}
	
	/**
	 * true shows logo, nickname and VIP level and hides the title and back button for the main
	 * list; false does the reverse for a sub-panel.
	 */
	private void setVisibility(boolean isvisible){
		int visibleVal = isvisible?View.VISIBLE:View.GONE;
		int hiddenVal = isvisible?View.GONE:View.VISIBLE;
		tv_logo.setVisibility(visibleVal);
		tv_nickname.setVisibility(visibleVal);
		tv_viplevel.setVisibility(visibleVal);
		tv_set.setVisibility(hiddenVal);
		back.setVisibility(hiddenVal);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) // 按键点击事件
	{
		// Mirrors click cases 0 and 1 without hiding the keyboard; returning true keeps the
		// default back handling from also finishing the activity.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if(lay_set.getVisibility() == View.VISIBLE){
				finish();
			}else{
				setVisibility(true);
				lay_set.setVisibility(View.VISIBLE);
				clickView.setVisibility(View.GONE);
			}
		    return true; // 返回true拦截事件传递
		}		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press hides the keyboard, and the event still reaches the superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {  
			hideSoftInputFromWindow();
        }  
		return super.onTouchEvent(event);
	}
	
	private void hideSoftInputFromWindow(){
		// getCurrentFocus() returns null when no view has focus, so both checks guard the call.
		if(getCurrentFocus() != null){
			if(getCurrentFocus().getWindowToken() != null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		}
	}
	
    /**
     * Bound to the main looper so replies can update views; codes: 0 bind, 1 unbind, 2 real-name,
     * 3 password, 4 user info, 5 nickname.
     */
    private Handler mhandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 解除手机绑定成功
                	setVisibility(true);
                	lay_set.setVisibility(View.VISIBLE);
    				clickView.setVisibility(View.GONE);
    				 
                	tv_set_shouji_.setText("");
                	tv_set_shouji_.setBackgroundResource(JXResUtils.getDrawableId("hn_ball_jiantou"));
                	
                	// Clearing bind_phone makes the next phone-row click open in bind mode.
                	sf.edit().putString("bind_phone", "").commit();
                	
                	et_set_yan.setText("");
                    break;
                case 0: // 手机绑定成功
                	setVisibility(true);
                	lay_set.setVisibility(View.VISIBLE);
    				clickView.setVisibility(View.GONE);
    				
                	tv_set_shouji_.setBackground(null);
                	// msg.obj is expected to be an Object[] whose first element is the newly bound
                	// phone string.
                	Object[] data = (Object[]) msg.obj;
                	sf.edit().putString("bind_phone", (String)data[0]).commit();
                	
                	String target = "";
					try {
                		target = ((String)data[0]).substring(3, 7);
					} catch (Exception e) {
	        			e.printStackTrace();
					}
            		// Same masking as initData, e.g. "13812345678" becomes "138****5678".
            		String phone_ = "".equals(target) ? (String)data[0] : ((String)data[0]).substring(0, 3) + "****" + ((String)data[0]).substring(7);
                	tv_set_shouji_.setText(phone_);
                	
                	et_set_yan.setText("");
                	break;
                case 2: // 实名认证成功
            		// Persisted so a later open of the panel shows the verified label from
            		// initData.
            		sf.edit().putString("isshiming", "1").commit();
            		setVisibility(true);
                	lay_set.setVisibility(View.VISIBLE);
    				clickView.setVisibility(View.GONE);
    				
                	tv_set_shiming_.setBackground(null);
                	tv_set_shiming_.setText("已实名");
                    break;
                case 3: // 密码修改成功
                	setVisibility(true);
                	lay_set.setVisibility(View.VISIBLE);
    				clickView.setVisibility(View.GONE);
    				
                	et_set_old_mima.setText("");
                	et_set_new_mima.setText("");
                	et_confirm_new_mima.setText("");
                    break;
                case 4: // 用户信息：会员等级与昵称
                	// Index 0 holds the VIP level, appended to the label text, and index 1 the
                	// nickname string.
                	Object[] data_namevip = (Object[]) msg.obj;
                	tv_viplevel.setText("会员等级："+data_namevip[0]);
                	
                	tv_set_nick_name.setText((String)data_namevip[1]);
                	break;
                case 5: // 昵称修改成功
                	setVisibility(true);
                	lay_set.setVisibility(View.VISIBLE);
    				clickView.setVisibility(View.GONE);
    				
            		// The label takes the submitted text from the editor, not a value from the
            		// reply.
            		String content = tv_set_nickname.getText().toString().trim();
                	tv_set_nick_name.setText(content);
                	break;
            }
        }
    };
}
