/*
 * Answers a friend request by posting session_id, req_id and a status value, plus a timestamp and
 * signature, to the friend_req_audit endpoint. It returns the reply text.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import java.util.ArrayList;

class FriendReqAuditTask extends BaseTask {
	private final String sessionId;
	private final String reqId;
	private final String status;
	
	FriendReqAuditTask(Callback callback, String sessionId, String reqId, String status) {
		super(callback);
		
		this.sessionId = sessionId;
		this.reqId = reqId;
		this.status = status;
	}

	protected String requestInBackground(Void... params) {
		ArrayList p = new ArrayList();
		p.add("session_id=" + sessionId);
		p.add("req_id=" + reqId);
		// status is sent as given, with no check of its value here.
		p.add("status=" + status);
		String timestamp = CommonUtils.currentTimeSeconds();
		p.add("timestamp=" + timestamp);
		p.add("signature=" + CommonUtils.encryptSalted(timestamp));

		return HttpUtil.requestText("http://www.shop.example/api/friend_req_audit", p);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground((Void[]) params);
	}
}
