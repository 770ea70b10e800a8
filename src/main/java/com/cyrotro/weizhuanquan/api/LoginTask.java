package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;

import java.util.ArrayList;

/**
 * Background task that posts the username and password to the login endpoint.
 */
class LoginTask extends BaseTask {

    private final String username, password;

    LoginTask(Callback callback, String username, String password) {
        super(callback);
        this.username = username;
        this.password = password;
    }

    @Override
    protected String doInBackground(Object... params) {
        ArrayList ps = new ArrayList();
        ps.add("username=" + this.username);
        ps.add("password=" + this.password);
        // Timestamp and signature must come from one time value, or the pair may not match.
        String time = CommonUtils.currentTimeSeconds();
        ps.add("timestamp=" + time);
        ps.add("signature=" + CommonUtils.encryptSalted(time));

        return HttpUtil.requestText("https://www.appserver.example/api/login", ps);
    }
}
