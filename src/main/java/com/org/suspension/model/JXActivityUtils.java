/*
 * Keeps a lazily created, process-wide instance that holds the game activity by a strong reference
 * and the current SDK activity by a weak reference. It also offers static helpers that start an
 * activity, with or without extras, and optionally finish the caller afterwards. HttpUtils reads
 * getGameActivity to show its messages. clear() drops the instance, so the next getInstance builds
 * a fresh one with both references empty.
 */
package com.org.suspension.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class JXActivityUtils {
	private static JXActivityUtils sInstance = null;
	private Activity currentActivity = null;
	/**
	 * The weak reference lets the SDK activity be collected; getCurSDKActivity returns null if it
	 * was never set or has been collected.
	 */
	private WeakReference<Activity> sCurSDKActivityWeakRef;
	
	public static JXActivityUtils getInstance()
	{
		if(sInstance == null)
		{
			sInstance = new JXActivityUtils();
		}
		
		return sInstance;
	}
	
    /**
     * 获取游戏Activity
     * @return
     */
    public Activity getGameActivity() {
    	
        return currentActivity;
    }
    
    /**
     * 设置游戏Activity
     * @param activity
     */
    public void setGameActivity(Activity activity) {
        // Held strongly until replaced or until clear() discards the instance.
        this.currentActivity = activity;
    }
    
    public Activity getCurSDKActivity(){
    	Activity activity = null;
    	if(sCurSDKActivityWeakRef != null){
    		activity = sCurSDKActivityWeakRef.get();
    	}
    	return activity;
    }
    
    public void setCurSDKActivity(Activity activity){
    	sCurSDKActivityWeakRef = new WeakReference<Activity>(activity);
    }
    
    /**
     * 带参数跳转
     * @param instanceA
     * @param clsB
     * @param mBundle
     */
	public static void pushActivity(Activity instanceA,Class<?> clsB,Bundle mBundle){
		Intent intent = new Intent(instanceA, clsB);
		// This overload has no try block, so a failure in putExtras or startActivity reaches the
		// caller.
		intent.putExtras(mBundle);
		instanceA.startActivity(intent);
	}
	
	/**
	 * 不带参数跳转
	 * @param instanceA
	 * @param clsB
	 */
	public static void pushActivity(Activity instanceA,Class<?> clsB){
		// A null target class is skipped silently, and a failed start is only logged.
		if(clsB != null){
			Intent intent = new Intent(instanceA, clsB);
			try {
				instanceA.startActivity(intent);
			} catch (Exception e) {
				JXGameLog.e("No Found the Activity!");
			}
		}
	}
	
	/**
	 * 带参数跳转并关闭自己
	 * @param instanceA
	 * @param clsB
	 * @param mBundle
	 */
	public static void popActivity(Activity instanceA,Class<?> clsB,Bundle mBundle){
		Intent intent = new Intent(instanceA, clsB);
		try {
			intent.putExtras(mBundle);
			instanceA.startActivity(intent);
			// The caller is finished only after the start succeeds; if it throws, the caller stays
			// open and this overload swallows the exception without logging.
			JXActivityUtils.closeActivity(instanceA);
		} catch (Exception e) {
		}
	
	}
	
	/**
	 * 不带参数跳转并关闭自己
	 * @param instanceA
	 * @param clsB
	 */
	public static void popActivity(Activity instanceA,Class<?> clsB){
		Intent intent = new Intent(instanceA, clsB);
		try {
			instanceA.startActivity(intent);
			JXActivityUtils.closeActivity(instanceA);
		} catch (Exception e) {
			JXGameLog.e("No Found the Activity!");
		}
	
	}
	
	/**关闭当前Activity
	 * @param instanceA
	 */
	public static void closeActivity(Activity instanceA){
		if(instanceA != null){
			instanceA.finish();
			// Only the local parameter is cleared; the caller's reference is unchanged.
			instanceA = null;
		}
	}
	
	public static void clear(){
		sInstance = null;
	}

}
