package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;

import java.util.ArrayList;

/**
 * Background task that reports the sharing of one item for the session.
 */
class ItemShareTask extends BaseTask {

    private final String sessionId, itemId;

    ItemShareTask(Callback callback, String sessionId, String itemId) {
        super(callback);
        this.sessionId = sessionId;
        this.itemId = itemId;
    }

    @Override
    protected String doInBackground(Object... params) {
        ArrayList ps = new ArrayList();
        ps.add("session_id=" + this.sessionId);
        ps.add("id=" + this.itemId);
        // The timestamp and signature use the same time value, so they match.
        String time = CommonUtils.currentTimeSeconds();
        ps.add("timestamp=" + time);
        ps.add("signature=" + CommonUtils.encryptSalted(time));

        return HttpUtil.requestText("https://www.appserver.example/api/item_share", ps);
    }
}
