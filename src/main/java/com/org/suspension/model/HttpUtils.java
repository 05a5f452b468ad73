/*
 * Sends JSON request bodies to a fixed server, each on a new thread, and routes every reply by a
 * flag taken from the request URL. analyseData dismisses the shared dialog, reports failures
 * through the game activity held by JXActivityUtils, checks the reply's "code" field, and passes
 * results back through the caller's Handler using per-request what-codes. getuserinfo, setname and
 * getlianxi build their bodies from the application's game arguments and call UrlPost.
 */
package com.org.suspension.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import fly.fish.asdk.MyApplication;
import fly.fish.tools.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
	/**
	 * Base address; every endpoint below is a script name appended to it.
	 */
	private static String url="https://pingtai.example:8084/outerinterface/";
	private static String url_setname=url+"andsetname.php";
	private static String url_getuserinfo=url+"getuserinfo.php";
	private static String url_getlianxi=url+"getlianxi.php";
	
	/**
	 * Each call starts its own thread, so replies reach analyseData in completion order, not call
	 * order.
	 */
	public static void UrlPost(final Handler mhandle,final String urls,final String params){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String response=fly.fish.tools.HttpUtils.postMethod(urls, params, "utf-8");
				System.out.println("response--"+response);
				String flag=null;
				// Flag derivation: if the URL has '=', the flag is the text after the last '=';
				// otherwise, if it has ".php", it is the segment between the last '/' and ".php",
				// so ".../getlianxi.php" gives "getlianxi"; otherwise it is "httptest".
				if(urls.contains("=")){
					int sh=urls.lastIndexOf("=");
					flag=urls.substring(sh+1,urls.length());
				}else{
					if(urls.contains(".php")){
						int start=urls.lastIndexOf("/");
						int end=urls.lastIndexOf(".php");
						flag=urls.substring(start+1, end);
					}else{
						flag="httptest";
					}
				}
				analyseData(mhandle,flag,response,params);
			}
		}).start();
	}
	/**
	 * Runs on the UI thread started by UrlPost's worker, since it is called directly from run();
	 * only the Handler messages reach the caller's thread.
	 */
	private static void analyseData(final Handler mhandle,final String flag,String response,final String params){
		JXResUtils.disDialog();
		final Activity act=JXActivityUtils.getInstance().getGameActivity();
		boolean errorweb=false;
		// A failure is detected by substring match on the whole body, so any reply containing
		// "error", "exception" or "Fatal" anywhere counts as a network error.
		if(response==null || response.equals("") || response.contains("error") || response.contains("exception") || response.contains("Fatal") ){
			errorweb=true;
		}
		if(errorweb){
			// A network error is reported only for these known flags; a failed reply under any
			// other flag produces no message at all.
			if(flag.contains("getverifycode") || flag.contains("setphone") || flag.contains("unbundphone") || 
					flag.contains("setidcard") || flag.contains("setpassword") || flag.contains("getuserinfo") ||
					flag.contains("andsetname") || flag.contains("getlianxi")){
				JXResUtils.showLog(act, "网络错误");
			}
		}else{
			if(flag.equals("getverifycode")){
				JSONObject data=null;
				try {
					data = new JSONObject(response);
					String code=data.getString("code");
					if(code.equals("0")){
						String verifycode=data.getJSONObject("data").getString("verifycode");
					}else{
						JXResUtils.showLog(act, data.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if(flag.equals("setphone")){
				JSONObject data=null;
				try {
					data = new JSONObject(response);
					String code=data.getString("code");
					// On success a what=0 message carries the phone from data, or a fixed default
					// label if that field is missing.
					if(code.equals("0")){
						JXResUtils.showLog(act, data.getString("msg"));
						String phone="已绑定";
						try{
							phone=data.getJSONObject("data").getString("phone");
						}catch(Exception e){
							e.printStackTrace();
						}
						Message msg=new Message();
						msg.what=0;
						msg.obj=new Object[]{phone};
						mhandle.sendMessage(msg);
					}else{
						JXResUtils.showLog(act, data.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if(flag.equals("unbundphone")){
				// The what-codes are 1 for unbind, 2 for ID card, 3 for password, 4 for user info
				// and 5 for name, while setphone and getlianxi both use 0, so a handler can only
				// tell those two apart by which request it made.
				decodeJSData(act, mhandle, response,"解绑成功",1);
			}else if(flag.equals("setidcard")){
				decodeJSData(act, mhandle, response,"认证成功",2);
			}else if(flag.equals("setpassword")){
				decodeJSData(act, mhandle, response,"修改成功",3);
			}else if(flag.contains("getuserinfo")){
				JSONObject data=null;
				try {
					data = new JSONObject(response);
					String code=data.getString("code");
					if(code.equals("0")){
						String name="";
						String vip="0";
						// If "data" or a field is missing, the defaults stay: name "" and vip "0".
						// If name parses but viplevel is missing, the parsed name is kept.
						try{
							name=data.getJSONObject("data").getString("name");
							vip=data.getJSONObject("data").getString("viplevel");
						}catch(Exception e){
							e.printStackTrace();
						}
						Message msg=new Message();
						msg.what=4;
						// The array order is {vip, name}, the reverse of the parse order.
						msg.obj=new Object[]{vip,name};
						mhandle.sendMessage(msg);
						
					}else{
						JXResUtils.showLog(act, data.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if(flag.contains("andsetname")){
				decodeJSData(act, mhandle, response,"设置成功",5);
			}else if(flag.contains("getlianxi")){
				JSONObject data=null;
				try {
					data = new JSONObject(response);
					String code=data.getString("code");
					if(code.equals("0")){
						String qq="";
						String email="";
						try{
							// As with user info, a missing email leaves it "" while a qq value
							// already parsed is kept.
							qq=data.getJSONObject("data").getString("qq");
							email=data.getJSONObject("data").getString("email");
						}catch(Exception e){
							e.printStackTrace();
						}
						
						Message msg=new Message();
						msg.what=0;
						msg.obj=new Object[]{qq,email};
						mhandle.sendMessage(msg);
						
						
					}else{
						JXResUtils.showLog(act, data.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	/**
	 * For code "0" it shows the given success text and sends an empty message with what set to
	 * flag; any other code shows the server's msg. Malformed JSON is only printed, so the caller
	 * receives nothing.
	 */
	private static void decodeJSData(Activity act,Handler mhandle,String response,String msg,int flag){
		JSONObject data=null;
		try {
			data = new JSONObject(response);
			String code=data.getString("code");
			if(code.equals("0")){
				JXResUtils.showLog(act, msg);
				mhandle.sendEmptyMessage(flag);
			}else{
				JXResUtils.showLog(act, data.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//获取玩家信息
	public static void getuserinfo(Handler mhandle){
		// The body is {"accountid": <account id>}, with the id read from the game arguments at
		// call time.
		String uid = MyApplication.getAppContext().getGameArgs().getAccount_id();
		JSONObject param =null;
		String param_json="";
		try {
			param = new JSONObject();
			param.put("accountid", uid);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		param_json=param.toString();
		MLog.a("ASDK", "param_json:"+param_json);
		UrlPost(mhandle, url_getuserinfo, param_json);
	}
	
	//设置昵称
	public static void setname(Handler mhandle,String name){
		// Same body as getuserinfo plus the requested "name".
		String uid = MyApplication.getAppContext().getGameArgs().getAccount_id();
		JSONObject param =null;
		String param_json="";
		try {
			param = new JSONObject();
			param.put("accountid", uid);
			param.put("name", name);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		param_json=param.toString();
		MLog.a("ASDK", "param_json:"+param_json);
		UrlPost(mhandle, url_setname, param_json);
	}
	//获取官方qq与邮箱
	public static void getlianxi(Handler mhandle){
		// Keyed by game number and publisher rather than by account.
		String gameid = MyApplication.getAppContext().getGameArgs().getGameno();
		String pub = MyApplication.getAppContext().getGameArgs().getPublisher();
		JSONObject param =null;
		String param_json="";
		try {
			param = new JSONObject();
			param.put("gameid", gameid);
			param.put("pub", pub);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		param_json=param.toString();
		MLog.a("ASDK", "param_json:"+param_json);
		UrlPost(mhandle, url_getlianxi, param_json);
	}
}
