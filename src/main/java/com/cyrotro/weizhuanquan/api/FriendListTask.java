/*
 * Fetches one page of the session's friend list from the friend_list endpoint and returns the raw
 * reply text.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import java.util.ArrayList;

class FriendListTask extends BaseTask {
	private final String sessionId;
	private final String page;
	
	FriendListTask(Callback callback, String sessionId, String page) {
		super(callback);
		
		this.sessionId = sessionId;
		this.page = page;
	}

	protected String requestInBackground(Void... params) {
		ArrayList p = new ArrayList();
		p.add("session_id=" + sessionId);
		// page is always sent, unlike in ItemListTask where an empty page is dropped, and a null
		// page goes out as the text null.
		p.add("page=" + page);
		String timestamp = CommonUtils.currentTimeSeconds();
		p.add("timestamp=" + timestamp);
		p.add("signature=" + CommonUtils.encryptSalted(timestamp));

		return HttpUtil.requestText("http://www.shop.example/api/friend_list", p);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground((Void[]) params);
	}
	
}
