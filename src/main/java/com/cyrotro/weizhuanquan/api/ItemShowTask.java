/*
 * Fetches one item's details by posting session_id and the item id, with a timestamp and
 * signature, to the item_show endpoint, and returns the reply text.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import java.util.ArrayList;

class ItemShowTask extends BaseTask {
	private final String sessionId;
	private final String itemId;
	
	ItemShowTask(Callback callback, String sessionId, String itemId) {		
		super(callback);
		
		this.sessionId = sessionId;
		this.itemId = itemId;
	}

	protected String requestInBackground(Void... params) {
		ArrayList p = new ArrayList();
		p.add("session_id=" + sessionId);
		// The item id goes out under the plain key id, the same key ItemUploadTask uses for its
		// itemId.
		p.add("id=" + itemId);
		String timestamp = CommonUtils.currentTimeSeconds();
		p.add("timestamp=" + timestamp);
		p.add("signature=" + CommonUtils.encryptSalted(timestamp));

		return HttpUtil.requestText("http://www.shop.example/api/item_show", p);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground((Void[]) params);
	}
}
