/*
 * Deletes items by posting session_id and item_ids[], plus a timestamp signature, to the
 * delete_items endpoint, and returns the server's reply text.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import java.util.ArrayList;

class DeleteItemsTask extends BaseTask {
	private final String sessionId;
	private final String itemIds;
	
	DeleteItemsTask(Callback callback, String sessionId, String itemIds) {
		super(callback);

		this.sessionId = sessionId;
		this.itemIds = itemIds;		
	}

	protected String requestInBackground(Void... params) {
		ArrayList p = new ArrayList();
		p.add("session_id=" + sessionId);
		// itemIds goes out as one item_ids[] value that HttpUtil URL-encodes whole, so "3,7" is
		// sent as item_ids[]=3%2C7.
		p.add("item_ids[]=" + itemIds);
		String timestamp = CommonUtils.currentTimeSeconds();
		p.add("timestamp=" + timestamp);
		p.add("signature=" + CommonUtils.encryptSalted(timestamp));

		return HttpUtil.requestText("http://www.shop.example/api/delete_items", p);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground((Void[]) params);
	}
}
