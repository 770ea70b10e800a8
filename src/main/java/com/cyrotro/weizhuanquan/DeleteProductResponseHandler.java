package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteProductResponseHandler implements Callback {

	final DeleteProductConfirmListener handler;
	
	DeleteProductResponseHandler(DeleteProductConfirmListener handler) {
		this.handler = handler;
	}
	
	@Override
	public void onStart() {
		handler.handler.activity.showProgress();
	}

	@Override
	public void onResult(Object response) {
		handleDeleteProductResponse((String) response);
	}

	public void handleDeleteProductResponse(String responseBody) {
		// Dismissed first, so the dialog closes even on an empty or malformed body.
		this.handler.handler.activity.dismissProgress();
		
        boolean emptyResponse = CommonUtils.isEmptyOrNull(responseBody, true);

        try {
            if(!emptyResponse) {
                JSONObject messageObj = new JSONObject(responseBody);
                boolean success = messageObj.getBoolean("success");
                // Success closes the detail screen; a failure shows a fixed message instead of the
                // server's.
                if(success) {
                	this.handler.handler.activity.finish();
                } else {
                	this.handler.handler.activity.showToast("删除失败请重试。");
                }
            }
        } catch(JSONException jsex) {
        	this.handler.handler.activity.showToast("删除失败请重试。");
        }
	}
}
