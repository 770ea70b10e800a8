/*
 * On a click, asks the server to check sharing for the user's key; ProductDetailBuyCallback then
 * either shares or offers to charge.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import com.cyrotro.weizhuanquan.api.ApiClient;

class ProductDetailBuyListener implements View.OnClickListener {

	final ProductDetailActivity activity;

	ProductDetailBuyListener(ProductDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ApiClient.checkShare(activity.getUserKey(), new ProductDetailBuyCallback(this));
	}

}
