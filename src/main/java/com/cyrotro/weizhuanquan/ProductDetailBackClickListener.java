/*
 * Click handler that closes ProductDetailActivity by calling finish on it, whatever view was
 * clicked.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class ProductDetailBackClickListener implements View.OnClickListener {

	final ProductDetailActivity activity;
	
	ProductDetailBackClickListener(ProductDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
