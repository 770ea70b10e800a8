/*
 * Base for the app's screens. It owns one loading dialog tracked by progressShowing, one reusable
 * confirm dialog, toast helpers, and the user-info JSON kept in SessionPrefs under
 * sp_key_user_info. Callers pair showProgress with dismissProgress; saveUserInfo edits the stored
 * JSON one field at a time, and logout resets it to an empty object before opening LoginActivity.
 * On destroy it trims the image cache when this is the task root and dismisses the confirm dialog.
 */
package com.cyrotro.weizhuanquan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Window;
import android.widget.TextView;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.util.ToastUtil;
import com.cyrotro.weizhuanquan.util.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {
	protected boolean progressShowing = false;
	private Dialog progressDialog;
	AlertDialog confirmDialog;

	public void showProgress() {
		try {
			// A new dialog is made only when none exists or the flag says none is showing, so
			// repeated calls during loading do not stack dialogs.
			if (progressDialog == null || !progressShowing) {
				if (!isFinishing()) {
					progressDialog = UiHelper.createLoadingDialog(this, null);
					progressDialog.show();
					progressDialog.setCanceledOnTouchOutside(false);
					progressShowing = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("showProgress 遇到问题:" + e.getMessage());
			progressShowing = false;
		}
	}

	public void showToastRes(int msgId) {
		ToastUtil.showToastRes(this, msgId);
	}

	public void showToast(String msg) {
		ToastUtil.showToast(this, CommonUtils.unicodeToString(msg));
	}
	
	public void showConfirm(String message,ConfirmCallback callback){
		showConfirmWithTitle(null, message, callback);
	}
	
	public void saveUserInfo(String field, String value) {
		// Read-modify-write of one field: with {"nick":"a"} stored, saveUserInfo("sign","b")
		// stores {"nick":"a","sign":"b"}. A stored value that is not valid JSON leaves prefs
		// unchanged.
		String userInfo = SessionPrefs.getString(this, "sp_key_user_info", "{}");
		try {
			JSONObject jo = new JSONObject(userInfo);
			jo.put(field, value);
			SessionPrefs.putString(this, "sp_key_user_info", jo.toString());
		} catch (JSONException e) {

		}
	}

	public void showConfirmWithTitle(String title, String message, ConfirmCallback callback) {
		// One dialog is reused: an open one is dismissed and shown again with new content instead
		// of a second being created.
		if(confirmDialog != null) {
			confirmDialog.dismiss();
		}else {
			confirmDialog = new AlertDialog.Builder(this).create();
		}
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(false);
		Window window = confirmDialog.getWindow();
		// The custom layout is set after show(), since AlertDialog installs its own content when
		// it is first shown.
		window.setContentView(R.layout.pop_common_window_confirm);
		
		TextView titleView = (TextView) window.findViewById(R.id.tv_pop_title);
		// A null title or message, or a missing view, keeps the layout's own text.
		if(titleView!=null && title!=null) {
			titleView.setText(title);
		}
		
		TextView messageView = (TextView) window.findViewById(R.id.tv_pop_msg);
		if(messageView!=null && message!=null) {
			messageView.setText(message);
		}
		
		window.findViewById(R.id.btn_ok).setOnClickListener(new DialogConfirmClickListener(this,callback));
		
		window.findViewById(R.id.btn_cancle).setOnClickListener(new BaseDialogClickListener(this,callback));
	}

	protected void logout() {
		SessionPrefs.putString(this, "sp_key_user_info", "{}");
		Intent loginIntent = new Intent(this, LoginActivity.class);
		startActivity(loginIntent);
		finish();
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
				// The flag is cleared only when dismiss succeeds.
				progressShowing = false;
			} catch (Exception e) {

			}
		}
	}

	protected String getUserKey() {
		return SessionPrefs.getSessionId(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isTaskRoot()) {
			// Runs only when the last screen of the task is destroyed: a cache above 3,000,000
			// bytes is trimmed toward 2,000,000.
			AQUtility.cleanCacheAsync(this, 3000000L, 2000000L);
		}
		if(confirmDialog!=null){
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		BitmapAjaxCallback.clearCache();
	}

}
