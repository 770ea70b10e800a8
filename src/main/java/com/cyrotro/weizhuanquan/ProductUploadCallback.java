/*
 * Handles the image upload reply for a new product. On success, it collects the returned image
 * URLs and submits the product's text fields with those URLs through ApiClient.uploadItem, passing
 * the reply to ProductSubmitCallback. Each early exit or failure closes the progress here.
 */
package com.cyrotro.weizhuanquan;

import java.util.ArrayList;

import com.cyrotro.weizhuanquan.api.ApiClient;
import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductUploadCallback implements Callback {
	final NewProductSubmitListener owner;
	ProductUploadCallback(NewProductSubmitListener parent) {
		owner = parent;
	}
	
	@Override
	public void onStart() {
		// The progress shown here is closed by ProductSubmitCallback once the submit reply is
		// handled, or below when the upload fails.
		owner.activity.showProgress();
	}
	
	public void onResult(Object result) {
		handleUploadResponse((String)result);
	}
	
	public void handleUploadResponse(String json) {
		// An empty or null reply ends the flow here after closing the progress.
		if (CommonUtils.isEmptyOrNull(json, true)) {
			owner.activity.dismissProgress();
			return;
		}
		try {
			JSONObject root = new JSONObject(json);
			boolean success = root.getBoolean("success");
			// The URLs are kept in reply order, and the first one is passed as a separate argument
			// next to the full list.
			if (success) {
				// 获取上传成功的图片URL
				ArrayList<String> albumImgUrlList = new ArrayList<String>();
				// The "data" value is read as a string and parsed again as a JSON array, so it can
				// be a string holding JSON.
				String data = root.getString("data");
				JSONArray imgList = new JSONArray(data);
				JSONObject imgItem = null;
				String album_img_url;
				// Each element must be an object with a "url" key; otherwise JSONException jumps
				// to the catch below.
				for (int i = 0; i < imgList.length(); i++) {
					imgItem = imgList.getJSONObject(i);
					album_img_url = imgItem.getString("url");
					albumImgUrlList.add(album_img_url);
				}
				// No picture reached the server (each was gone before the upload): nothing to submit.
				if (albumImgUrlList.isEmpty()) {
					owner.activity.dismissProgress();
					return;
				}
				// 提交商品分享
				ApiClient.uploadItem(
						owner.activity.getUserKey(),
						null,
						owner.activity.productNameInput.getText().toString(),
						null,
						owner.activity.productNoInput.getText().toString(),
						owner.activity.agentPriceInput.getText().toString(),
						owner.activity.retailPriceInput.getText().toString(),
						owner.activity.productDescInput.getText().toString(),
						albumImgUrlList.get(0),
						albumImgUrlList,
						new ProductSubmitCallback(this));
			} else {
				owner.activity.dismissProgress();
				// The failure text is read from "msg", unlike the other replies, which use
				// "errorMsg".
				String errorMsg = root.getString("msg");
				owner.activity.showToast(errorMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The progress is closed here because the submit step, which would close it, never
			// starts.
			owner.activity.dismissProgress();
		}
	}
}
