/*
 * Handles the reply to a product delete request, reaching the ProductDetailActivity back through
 * its confirm and click listeners. A progress dialog is shown in onStart and dismissed first when
 * the result arrives. A true success flag closes the detail screen, while a false flag or
 * unparsable JSON shows a retry toast.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteProductResponseHandler implements Callback {

	final DeleteProductConfirmListener confirmListener;
	
	DeleteProductResponseHandler(DeleteProductConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	@Override
	public void onStart() {
		confirmListener.clickListener.activity.showProgress();
	}

	@Override
	public void onResult(Object response) {
		handleDeleteProductResponse((String) response);
	}

	public void handleDeleteProductResponse(String responseBody) {
		this.confirmListener.clickListener.activity.dismissProgress();
		
        // An empty or null body skips parsing, so once the progress closes the user sees neither a
        // toast nor a closed screen.
        boolean emptyResponse = CommonUtils.isEmptyOrNull(responseBody, true);

        try {
            if(!emptyResponse) {
                JSONObject messageObj = new JSONObject(responseBody);
                boolean success = messageObj.getBoolean("success");
                if(success) {
                	this.confirmListener.clickListener.activity.finish();
                } else {
                	this.confirmListener.clickListener.activity.showToast("删除失败请重试。");
                }
            }
        } catch(JSONException jsex) {
        	this.confirmListener.clickListener.activity.showToast("删除失败请重试。");
        }
	}
}
