/*
 * Handles the reply to a product submission, the second request after the images are uploaded.
 * Success opens the product list, clears the static picture state and closes the form, and a 403
 * error raises a warning that logs out. The progress opened by ProductUploadCallback is closed at
 * the end.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ProductSubmitCallback implements Callback {
	final ProductUploadCallback owner;
	ProductSubmitCallback(ProductUploadCallback parent) {
		owner = parent;
	}
	
	@Override
	public void onStart() {
		// do nothing
	}
	
	public void onResult(Object result) {
		handleSubmitResponse((String)result);
	}
	
	public void handleSubmitResponse(String json) {
	try {
			if (!CommonUtils.isEmptyOrNull(json, true)) {
				JSONObject objRoot = new JSONObject(json);
				boolean success = objRoot.getBoolean("success");
				// The shared static selectedPics and picSeq are reset only on success, so a failed
				// submit keeps the chosen pictures for another try.
				if (success) {
					Intent intent = new Intent(owner.owner.activity.getInstance(), ProductListActivity.class);
					owner.owner.activity.startActivity(intent);
					NewProductActivity.selectedPics.clear(); //发送成功后将图片路径消除
					owner.owner.activity.picAdapter.clear();
					// picSeq is a static field, so it keeps its value across NewProductActivity
					// instances until it is reset here.
					NewProductActivity.picSeq = 0;
					owner.owner.activity.finish();
				} else {
					String errorCode = objRoot.getString("errorCode"); // 403要跳入重新登录
					String errorMsg = objRoot.getString("errorMsg");
					if ("403".equals(errorCode)) {
						UiHelper.showWarning(owner.owner.activity.findViewById(R.id.tv_header_title),
								owner.owner.activity.getInstance(),
								errorMsg,
								new ReloginDialogCallback(this));
					} else {
						owner.owner.activity.showToast(errorMsg);
					}
				}
			}
		} catch (JSONException e) {
			// 提交失败
		}
		// Runs after every path of this method, including an empty reply and a swallowed
		// JSONException.
		owner.owner.activity.dismissProgress();
	}
}
