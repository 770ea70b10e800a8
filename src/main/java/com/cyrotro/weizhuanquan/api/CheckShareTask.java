/*
 * Sends one signed request to the check_share endpoint for a session on a background task and
 * returns the raw response text; no parsing happens here.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;

import java.util.ArrayList;

class CheckShareTask extends BaseTask {

    private final String sessionId;

    CheckShareTask(Callback callback, String sessionId) {
        super(callback);
        this.sessionId = sessionId;
    }

    @Override
    protected String doInBackground(Object... params) {
        ArrayList ps = new ArrayList();
        ps.add("session_id=" + this.sessionId);
        String time = CommonUtils.currentTimeSeconds();
        ps.add("timestamp=" + time);
        // The signature is computed from the timestamp alone, so both parameters must use the same
        // time string.
        ps.add("signature=" + CommonUtils.encryptSalted(time));

        return HttpUtil.requestText("https://www.appserver.example/api/check_share", ps);
    }
}
