package com.cyrotro.weizhuanquan;

import android.content.Intent;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.api.Callback;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements Callback{

    final LoginActivity loginactivity;

    LoginCallback(LoginActivity activity) {
        loginactivity = activity;
        
    }

    @Override
    public void onStart() {
        loginactivity.showProgress();
    }

    @Override
    public void onResult(Object t) {
        handleResult((String) t);
    }

    public void handleResult(String json) {
        try {
            if (!CommonUtils.isEmptyOrNull(json, true)) {
                JSONObject jsonobject = new JSONObject(json);
                boolean success = jsonobject.getBoolean("success");
                if (success) {
                    SessionPrefs.clearAll(loginactivity);
                    SessionPrefs.saveSessionId(loginactivity, jsonobject.getJSONObject("data").getString("session_id"));
                    SessionPrefs.putString(loginactivity, "sp_key_user_info", jsonobject.getJSONObject("data")
                            .toString());
                    SessionPrefs.putString(loginactivity, "sp_key_last_login_user_name",
                            jsonobject.getJSONObject("data").getString("username"));
                    Intent intent = new Intent(loginactivity, HomeActivity.class);
                    loginactivity.startActivity(intent);
                    loginactivity.dismissProgress();
                    loginactivity.finish();
                    return;
                }

                loginactivity.showToast(jsonobject.getString("errorMsg"));
            } else {
                loginactivity.showToastRes(R.string.msg_unknow_error);
            }

        } catch (JSONException e) {
            loginactivity.showToast(e.getMessage());
        }
        loginactivity.dismissProgress();
    }
}
