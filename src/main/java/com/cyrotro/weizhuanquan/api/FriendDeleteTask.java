/*
 * Removes a friend by posting session_id and friend_id, with a timestamp and a signature, to the
 * friend_del endpoint. requestInBackground builds and sends the form, and doInBackground just
 * forwards to it.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import java.util.ArrayList;

class FriendDeleteTask extends BaseTask {
	private final String sessionId;
	private final String friendId;
	
	FriendDeleteTask(Callback callback, String sessionId, String friendId) {		
		super(callback);
		
		this.sessionId = sessionId;
		this.friendId = friendId;
	}

	protected String requestInBackground(Void... params) {					
		ArrayList p = new ArrayList();
		p.add("session_id=" + sessionId);
		p.add("friend_id=" + friendId);
		// The timestamp and the signature both come from this single reading of the clock.
		String timestamp = CommonUtils.currentTimeSeconds();
		p.add("timestamp=" + timestamp);
		p.add("signature=" + CommonUtils.encryptSalted(timestamp));

		return HttpUtil.requestText("http://www.shop.example/api/friend_del", p);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground((Void[]) params);
	}
}
