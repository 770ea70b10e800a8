/*
 * Uploads an item by posting its name, optional category, number, prices, cover image, image list,
 * id and description to the item_upload endpoint with a timestamp signature. requestInBackground
 * builds the form field by field, and HttpUtil.requestText sends it and returns the reply text.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import java.util.ArrayList;

class ItemUploadTask extends BaseTask {
	private final String sessionId;
	private final String itemName;
	private final String categoryId;
	private final String itemNo;
	private final String agentPrice;
	private final String price;
	private final String coverImageUrl;
	private final ArrayList imageUrls;
	private final String itemId;
	private final String description;
	
	ItemUploadTask(Callback callback, String sessionId,
			String itemName, String categoryId, String itemNo, String agentPrice, String price,
			String coverImageUrl, ArrayList imageUrls, String itemId,
			String description) {
		super(callback);
		
		this.sessionId = sessionId;
		this.itemName = itemName;
		this.categoryId = categoryId;
		this.itemNo = itemNo;
		this.agentPrice = agentPrice;
		this.price = price;
		this.coverImageUrl = coverImageUrl;
		this.imageUrls = imageUrls;
		this.itemId = itemId;
		this.description = description;
	}

	protected String requestInBackground(Void... params) {
		ArrayList p = new ArrayList();
		p.add("session_id=" + sessionId);
		// item_name and cover_img_url are always sent, even when null, which concatenation turns
		// into the text null. The other single-value fields are left out when empty.
		p.add("item_name=" + itemName);		
		if (!CommonUtils.isEmptyOrNull(categoryId, true)) {
			p.add("category_id=" + categoryId);
		}
		if (!CommonUtils.isEmptyOrNull(itemNo, true)) {
			p.add("item_no=" + itemNo);
		}
		if (!CommonUtils.isEmptyOrNull(agentPrice, true)) {
			p.add("agent_price=" + agentPrice);
		}
		if (!CommonUtils.isEmptyOrNull(price, true)) {
			p.add("price=" + price);
		}
		p.add("cover_img_url=" + coverImageUrl);
		// Each image URL becomes its own img_url[] entry in list order, so two URLs give two
		// img_url[] pairs joined by '&'. A null list sends none.
		if (imageUrls != null) {
			for (Object url : imageUrls) {
				p.add("img_url[]=" + url);
			}
		}
		if (!CommonUtils.isEmptyOrNull(itemId, true)) {
			p.add("id=" + itemId);
		}
		if (!CommonUtils.isEmptyOrNull(description, true)) {
			p.add("description=" + description);
		}
		String timestamp = CommonUtils.currentTimeSeconds();
		p.add("timestamp=" + timestamp);
		p.add("signature=" + CommonUtils.encryptSalted(timestamp));

		return HttpUtil.requestText("http://www.shop.example/api/item_upload", p);
	}	

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground((Void[]) params);
	}
}
