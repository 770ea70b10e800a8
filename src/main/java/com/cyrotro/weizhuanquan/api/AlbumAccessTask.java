/*
 * Builds a signed parameter list on the background thread and returns the server's raw response
 * text for the album-access endpoint. The list holds the session, the requested action, the friend
 * id, the current timestamp and a signature derived from that timestamp. BaseTask then hands the
 * returned text to the callback.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;

import java.util.ArrayList;

class AlbumAccessTask extends BaseTask {
    private final String action;
    private final String friendId;
    private final String sessionId;


    AlbumAccessTask(Callback cb, String sessionId, String action, String friendId) {
        super(cb);

        this.sessionId = sessionId;
        this.action = action;
        this.friendId = friendId;
    }

    protected String requestInBackground(Void... params) {
        ArrayList al = new ArrayList();
        al.add("session_id=" + sessionId);
        al.add("action=" + action);
        al.add("friend_id=" + friendId);
        String ts = CommonUtils.currentTimeSeconds();
        al.add("timestamp=" + ts);
        // The signature is computed from the same ts value sent as timestamp, so both must come
        // from this one call; a second currentTimeSeconds call could disagree.
        String sign = CommonUtils.encryptSalted(ts);
        al.add("signature=" + sign);

        String text = HttpUtil.requestText("http://www.api-host.example/api/album_access", al);
        return text;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast holds because ApiClient starts this task with execute(new Void[0]); an array of
        // any other runtime type would throw ClassCastException here.
        return requestInBackground((Void[]) params);
    }

}
