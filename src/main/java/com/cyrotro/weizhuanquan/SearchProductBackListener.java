/*
 * Back button handler of the product search; a click finishes SearchProductActivity.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class SearchProductBackListener implements View.OnClickListener {

	final SearchProductActivity activity;

	SearchProductBackListener(SearchProductActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
