/*
 * Back button handler of the product list; a click finishes ProductListActivity.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class ProductListBackListener implements View.OnClickListener {

	final ProductListActivity activity;

	ProductListBackListener(ProductListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
