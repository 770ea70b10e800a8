/*
 * Handles the registration reply. Progress hides first. Success stores the session, error replies
 * and parse failures become toasts, and an empty reply shows a generic message.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.SessionPrefs;

class RegisterCallback implements Callback {

	final RegisterActivity activity;

	RegisterCallback(RegisterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgress();
	}

	@Override
	public void onResult(Object result) {
		onRegisterResult((String)result);
	}

	public void onRegisterResult(String result) {
		activity.dismissProgress();
		if (!CommonUtils.isEmptyOrNull(result, true)) {
			try {
				JSONObject json = new JSONObject(result);
				// On success, data.session_id is saved as the session and the whole data object as
				// user info before RegisterSuccessActivity opens. Finishing this screen keeps back
				// from returning to the form.
				if(json.getBoolean("success")){
					String sessionId = json.getJSONObject("data").getString("session_id");
					SessionPrefs.saveSessionId(activity, sessionId);
					SessionPrefs.putString(activity, "sp_key_user_info",
							json.getJSONObject("data").toString());
					Intent intent = new Intent(activity, RegisterSuccessActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}else{
					activity.showToast(json.getString("errorMsg"));
				}
			} catch (JSONException e) {
				// The JSONException message covers replies that are not JSON or that lack success,
				// errorMsg or the data fields.
				activity.showToast(e.getMessage());
			}
		} else {
			activity.showToastRes(R.string.msg_unknow_error);
		}
	}

}
