/*
 * Confirm action for the 403 warning shown by ProductDetailResponseHandler; it logs the user out
 * through the handler's activity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class ProductDetailRetryListener implements ConfirmListener {

	final ProductDetailResponseHandler handler;
	
	ProductDetailRetryListener(ProductDetailResponseHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onConfirm() {
		handler.activity.logout();
	}

}
