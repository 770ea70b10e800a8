/*
 * On a click, asks the server to copy the shown product, identified by activity.productId, for the
 * user's key; ProductDetailCollectCallback handles the reply.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import com.cyrotro.weizhuanquan.api.ApiClient;

class ProductDetailCollectListener implements View.OnClickListener {

	final ProductDetailActivity activity;

	ProductDetailCollectListener(ProductDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ApiClient.copyItem(activity.getUserKey(), activity.productId, new ProductDetailCollectCallback(this));
	}

}
