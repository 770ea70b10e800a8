/*
 * Confirm-dialog callback for product deletion: on confirm it sends a delete request with the
 * activity's user key and productId, and DeleteProductResponseHandler handles the reply; cancel
 * does nothing.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.api.ApiClient;

class DeleteProductConfirmListener implements ConfirmCallback {

	final DeleteProductClickListener clickListener;
	
	DeleteProductConfirmListener(DeleteProductClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onConfirm() {
		ApiClient.deleteItems(this.clickListener.activity.getUserKey(), clickListener.activity.productId, new DeleteProductResponseHandler(this));
	}

	@Override
	public void onCancel() {
		// do nothing.
	}

}
