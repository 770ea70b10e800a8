/*
 * Handles the checkShare reply. On success it shares the product. On failure it shows errorMsg,
 * passed through unicodeToString, in a confirm dialog whose confirm opens the charge screen.
 */
package com.cyrotro.weizhuanquan;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;

class ProductDetailBuyCallback implements Callback {

	final ProductDetailBuyListener parent;

	ProductDetailBuyCallback(ProductDetailBuyListener parent){
		this.parent = parent;
	}

	/**
	 * No progress is shown while the check runs.
	 */
	@Override
	public void onStart() {

	}

	@Override
	public void onResult(Object result) {
		onBuyResult((String)result);
	}

	public void onBuyResult(String result) {
		// A reply that is not valid JSON, or that lacks success or errorMsg, is ignored without
		// any message.
		try {
			JSONObject json = new JSONObject(result);
			if (!json.getBoolean("success")) {
				String msg = CommonUtils.unicodeToString(json.getString("errorMsg"));
				parent.activity.showConfirmWithTitle("", msg, new ChargeRedirectListener(this));
			} else {
				parent.activity.shareProduct();
			}
		} catch (JSONException e) {
		}
	}

}
