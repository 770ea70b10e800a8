/*
 * Searches users by a key through the search_user endpoint, one page at a time, and returns the
 * reply text. doInBackground forwards to requestInBackground.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import java.util.ArrayList;

class SearchUserTask extends BaseTask {
	private final String sessionId;
	private final String searchKey;
	private final String page;
	private final String pageSize;
	
	SearchUserTask(Callback callback, String sessionId,
			String searchKey, String page, String pageSize) {
		super(callback);
		
		this.sessionId = sessionId;
		this.searchKey = searchKey;
		this.page = page;
		this.pageSize = pageSize;
	}

	protected String requestInBackground(Void... params) {
		ArrayList p = new ArrayList();
		p.add("session_id=" + sessionId);
		// search_key is always sent, unlike in ItemListTask, while page and pagesize are dropped
		// when empty. So a null page and pageSize send only session_id, search_key, timestamp and
		// signature.
		p.add("search_key=" + searchKey);
		if (!CommonUtils.isEmptyOrNull(page, true)) {
			p.add("page=" + page);
		}
		if (!CommonUtils.isEmptyOrNull(pageSize, true)) {
			p.add("pagesize=" + pageSize);
		}
		String timestamp = CommonUtils.currentTimeSeconds();
		p.add("timestamp=" + timestamp);
		p.add("signature=" + CommonUtils.encryptSalted(timestamp));

		return HttpUtil.requestText("http://www.shop.example/api/search_user", p);
	}	

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground((Void[]) params);
	}
}
