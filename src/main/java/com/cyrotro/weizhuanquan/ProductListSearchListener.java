/*
 * On a click, opens SearchProductActivity with no extras; the product list activity is not
 * finished.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;

class ProductListSearchListener implements View.OnClickListener {

	final ProductListActivity activity;

	ProductListSearchListener(ProductListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent searchIntent = new Intent(activity, SearchProductActivity.class);
		activity.startActivity(searchIntent);
	}

}
