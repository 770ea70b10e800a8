/*
 * Sends a signed registration request on a background task. It posts the username, both password
 * entries, mobile number and weixin value exactly as given, adds a timestamp with its signature,
 * and returns the raw response text.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;

import java.util.ArrayList;

class RegisterTask extends BaseTask {

    private final String username, password, rePassword, mobile, weixin;

    RegisterTask(Callback callback, String username, String password, String rePassword, String mobile, String weixin) {
        super(callback);
        this.username = username;
        this.password = password;
        this.rePassword = rePassword;
        this.mobile = mobile;
        this.weixin = weixin;
    }

    @Override
    protected String doInBackground(Object... params) {
        ArrayList ps = new ArrayList();
        ps.add("username=" + this.username);
        ps.add("password=" + this.password);
        // Both password fields are sent unchanged; nothing in this task compares them.
        ps.add("re_password=" + this.rePassword);
        ps.add("mobile=" + this.mobile);
        ps.add("weixin=" + this.weixin);
        // The signature is derived only from this timestamp, so the two must come from the same
        // captured value.
        String time = CommonUtils.currentTimeSeconds();
        ps.add("timestamp=" + time);
        ps.add("signature=" + CommonUtils.encryptSalted(time));

        return HttpUtil.requestText("https://www.appserver.example/api/register", ps);
    }
}
