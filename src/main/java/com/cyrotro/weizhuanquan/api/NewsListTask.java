/*
 * Requests one page of the news list for a session, with optional search key and page, and signs
 * the request with the current timestamp. The raw response text goes back through BaseTask to the
 * callback.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;

import java.util.ArrayList;

class NewsListTask extends BaseTask {
    private final String pageSize;

    private final String searchKey;

    private final String page;

    private final String sessionId;

    NewsListTask(Callback cb, String sessionId, String pageSize, String searchKey, String page) {
        super(cb);

        this.sessionId = sessionId;
        this.pageSize = pageSize;
        this.searchKey = searchKey;
        this.page = page;
    }

    protected String requestInBackground(Void... params) {
        ArrayList kvs = new ArrayList();
        kvs.add("session_id=" + sessionId);
        // pagesize is always added. A null pageSize is sent as the text "pagesize=null" by string
        // concatenation.
        kvs.add("pagesize=" + pageSize);
        // search_key and page are added only when CommonUtils.isEmptyOrNull rejects them as empty.
        // Otherwise the parameter is left out.
        if (!CommonUtils.isEmptyOrNull(searchKey, true)) {
            kvs.add("search_key=" + searchKey);
        }
        if (!CommonUtils.isEmptyOrNull(page, true)) {
            kvs.add("page=" + page);
        }
        String timestamp = CommonUtils.currentTimeSeconds();
        kvs.add("timestamp=" + timestamp);
        // The signature is derived from the same timestamp value just added.
        String signature = CommonUtils.encryptSalted(timestamp);
        kvs.add("signature=" + signature);

        String content = HttpUtil.requestText("http://www.api-host.example/api/news_list", kvs);
        return content;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestInBackground((Void[]) params);
    }

}
