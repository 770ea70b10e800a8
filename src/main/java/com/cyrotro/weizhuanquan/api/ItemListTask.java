/*
 * Fetches a page of items, filtered by an optional search key and category, from the item_list
 * endpoint and returns the reply text. requestInBackground builds the form and
 * HttpUtil.requestText posts it.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import java.util.ArrayList;

class ItemListTask extends BaseTask {
	private final String sessionId;
	private final String searchKey;
	private final String categoryId;
	private final String page;
	private final String pageSize;
	
	ItemListTask(Callback callback, String sessionId,
			String searchKey, String categoryId, String page, String pageSize) {		
		super(callback);
		
		this.sessionId = sessionId;
		this.searchKey = searchKey;
		this.categoryId = categoryId;
		this.page = page;
		this.pageSize = pageSize;
	}

	protected String requestInBackground(Void... params) {
		ArrayList p = new ArrayList();
		p.add("session_id=" + sessionId);
		// Each filter and paging field is sent only when CommonUtils.isEmptyOrNull reports it
		// non-empty. For example, a null searchKey and categoryId, page "2" and a null pageSize
		// send only session_id, page=2, timestamp and signature.
		if (!CommonUtils.isEmptyOrNull(searchKey, true)) {
			p.add("search_key=" + searchKey);
		}
		if (!CommonUtils.isEmptyOrNull(categoryId, true)) {
			p.add("category_id=" + categoryId);
		}
		if (!CommonUtils.isEmptyOrNull(page, true)) {
			p.add("page=" + page);
		}
		if (!CommonUtils.isEmptyOrNull(pageSize, true)) {
			// The form key is pagesize, all lowercase, unlike the field name.
			p.add("pagesize=" + pageSize);
		}
		String timestamp = CommonUtils.currentTimeSeconds();
		p.add("timestamp=" + timestamp);
		p.add("signature=" + CommonUtils.encryptSalted(timestamp));

		return HttpUtil.requestText("http://www.shop.example/api/item_list", p);
	}	

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground((Void[]) params);
	}
}
