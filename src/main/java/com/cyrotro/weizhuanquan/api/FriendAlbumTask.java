/*
 * Requests one page of a friend's album list on a background task. The session id, friend id and
 * page size are always sent; the search key and page number are optional. A timestamp and its
 * signature close the parameter list, and the raw response text is returned.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;

import java.util.ArrayList;

class FriendAlbumTask extends BaseTask {

    private final String sessionId, friendId, pageSize, searchKey, page;

    FriendAlbumTask(Callback callback, String sessionId, String friendId, String pageSize, String searchKey, String page) {
        super(callback);
        this.sessionId = sessionId;
        this.friendId = friendId;
        this.pageSize = pageSize;
        this.searchKey = searchKey;
        this.page = page;
    }

    @Override
    protected String doInBackground(Object... params) {
        ArrayList ps = new ArrayList();
        ps.add("session_id=" + this.sessionId);
        ps.add("friend_id=" + this.friendId);
        ps.add("pagesize=" + this.pageSize);
        // Parameters are added only when isEmptyOrNull(value, true) is false, so a null or empty
        // search key or page is left out rather than sent as an empty value.
        if (!CommonUtils.isEmptyOrNull(this.searchKey, true)) {
            ps.add("search_key=" + this.searchKey);
        }
        if (!CommonUtils.isEmptyOrNull(this.page, true)) {
            ps.add("page=" + this.page);
        }
        // The timestamp and its signature come last and are read from one captured time string, so
        // they always match each other.
        String time = CommonUtils.currentTimeSeconds();
        ps.add("timestamp=" + time);
        ps.add("signature=" + CommonUtils.encryptSalted(time));

        return HttpUtil.requestText("https://www.appserver.example/api/friend_album_list", ps);
    }
}
