/*
 * Handles a login response. On success it clears every saved preference, stores the session id,
 * the full data object as user info and the username as the last login name, opens HomeActivity
 * and finishes LoginActivity. On failure it toasts the server's errorMsg, an empty response toasts
 * a generic error resource, and a JSONException toasts the exception message. LaunchRunnable reads
 * the stored user info to skip login on the next start.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.api.Callback;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements Callback{

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
        
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onResult(Object result) {
        handleResult((String) result);
    }

    public void handleResult(String response) {
        try {
            if (!CommonUtils.isEmptyOrNull(response, true)) {
                JSONObject json = new JSONObject(response);
                boolean success = json.getBoolean("success");
                if (success) {
                    // Clearing first removes values left by an earlier account before the new ones
                    // are written.
                    SessionPrefs.clearAll(activity);
                    SessionPrefs.saveSessionId(activity, json.getJSONObject("data").getString("session_id"));
                    SessionPrefs.putString(activity, "sp_key_user_info", json.getJSONObject("data")
                            .toString());
                    SessionPrefs.putString(activity, "sp_key_last_login_user_name",
                            json.getJSONObject("data").getString("username"));
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                    activity.dismissProgress();
                    activity.finish();
                    // Returns early because progress has already been dismissed and the activity
                    // is finishing.
                    return;
                }

                activity.showToast(json.getString("errorMsg"));
            } else {
                activity.showToastRes(R.string.msg_unknow_error);
            }

        } catch (JSONException e) {
            activity.showToast(e.getMessage());
        }
        activity.dismissProgress();
    }
}
