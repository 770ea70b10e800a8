/*
 * Sends the session id, the current timestamp and a signature derived from that timestamp to the
 * have-news endpoint on the background thread. It returns the raw response text, which BaseTask
 * passes to the callback.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;

import java.util.ArrayList;

class HaveNewsTask extends BaseTask {
    private final String sessionId;


    HaveNewsTask(Callback cb, String sessionId) {
        super(cb);

        this.sessionId = sessionId;
    }

    protected String requestInBackground(Void... params) {
        ArrayList al = new ArrayList();
        al.add("session_id=" + sessionId);
        String ts = CommonUtils.currentTimeSeconds();
        al.add("timestamp=" + ts);
        // The signature depends only on ts, so the timestamp parameter and the signature must use
        // this same value.
        String sign = CommonUtils.encryptSalted(ts);
        al.add("signature=" + sign);

        String text = HttpUtil.requestText("http://www.api-host.example/api/have_news", al);
        return text;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestInBackground((Void[]) params);
    }

}
