/*
 * Application-wide setup that caps AQuery network requests, calls CrashHandler.getInstance().init
 * with the application context, and clears the bitmap cache on low memory and at every trim-memory
 * level.
 */
package com.cyrotro.weizhuanquan;

import android.annotation.SuppressLint;
import android.app.Application;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		// At most 8 network requests run at once, and any others wait.
		AjaxCallback.setNetworkLimit(8);
		CrashHandler.getInstance().init(getApplicationContext());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		BitmapAjaxCallback.clearCache();
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		BitmapAjaxCallback.clearCache();
	}

}
