/*
 * Posts a friend request for the session to the add_friend endpoint and returns the reply text.
 * requestInBackground builds the form fields, HttpUtil.requestText sends them, and doInBackground
 * only forwards to requestInBackground.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import java.util.ArrayList;

class AddFriendTask extends BaseTask {
	private final String sessionId;
	private final String toId;
	private final String reqMsg;
	
	AddFriendTask(Callback callback, String sessionId, String toId, String reqMsg) {
		super(callback);
		
		this.sessionId = sessionId;
		this.toId = toId;
		this.reqMsg = reqMsg;		
	}

	protected String requestInBackground(Void... params) {
		ArrayList p = new ArrayList();
		p.add("session_id=" + sessionId);
		p.add("to_id=" + toId);
		// An empty req_msg is left out of the form rather than sent blank.
		if (!CommonUtils.isEmptyOrNull(reqMsg, true)) {
			p.add("req_msg=" + reqMsg);
		}
		// The clock is read once, so the timestamp field and the signature derived from it always
		// agree.
		String timestamp = CommonUtils.currentTimeSeconds();
		p.add("timestamp=" + timestamp);
		p.add("signature=" + CommonUtils.encryptSalted(timestamp));

		return HttpUtil.requestText("http://www.shop.example/api/add_friend", p);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground((Void[]) params);
	}
}
