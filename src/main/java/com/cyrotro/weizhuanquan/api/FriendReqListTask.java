/*
 * Lists friend requests for the session by posting only session_id and the timestamp and signature
 * pair to the friend_req_list endpoint, then returns the reply text.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import java.util.ArrayList;

class FriendReqListTask extends BaseTask {
	private final String sessionId;
	
	FriendReqListTask(Callback callback, String sessionId) {
		super(callback);
		
		this.sessionId = sessionId;
	}

	protected String requestInBackground(Void... params) {
		ArrayList p = new ArrayList();
		p.add("session_id=" + sessionId);
		// The signature is computed from this same timestamp string, so the two must stay paired.
		String timestamp = CommonUtils.currentTimeSeconds();
		p.add("timestamp=" + timestamp);
		p.add("signature=" + CommonUtils.encryptSalted(timestamp));

		return HttpUtil.requestText("http://www.shop.example/api/friend_req_list", p);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground((Void[]) params);
	}
}
