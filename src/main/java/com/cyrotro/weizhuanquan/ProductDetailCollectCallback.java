/*
 * Handles the copyItem reply for the product detail screen. Success shows a fixed confirmation
 * toast, errorCode "403" shows a warning whose confirm logs the user out, and any other error
 * shows errorMsg as a toast.
 */
package com.cyrotro.weizhuanquan;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.UiHelper;

class ProductDetailCollectCallback implements Callback {

	final ProductDetailCollectListener parent;

	ProductDetailCollectCallback(ProductDetailCollectListener parent){
		this.parent = parent;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResult(Object result) {
		onCollectResult((String)result);
	}

	public void onCollectResult(String result){
		// Empty or null replies, and replies that are not valid JSON, end silently; no progress
		// was shown, so nothing needs hiding.
		if(!CommonUtils.isEmptyOrNull(result, true)){
			try {
				JSONObject json = new JSONObject(result);
				if(json.getBoolean("success")){
					parent.activity.showToast("已成功转发至个人相册");
				}else{
					String code = json.getString("errorCode");
					String msg = json.getString("errorMsg");
					if("403".equals(code)){
						UiHelper.showWarning(parent.activity.findViewById(R.id.tv_header_title),
								parent.activity, msg, new ProductDetailCollectErrorListener(this));
					}else{
						parent.activity.showToast(msg);
					}
				}
			} catch (JSONException e) {
			}
		}
	}

}
