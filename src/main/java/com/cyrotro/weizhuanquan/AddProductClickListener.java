/*
 * Click handler for the person-pictures screen that opens NewProductActivity through a plain
 * Intent, with no extras and no result requested.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;

class AddProductClickListener implements View.OnClickListener {

	final PersonPicsActivity activity;
	
	AddProductClickListener(PersonPicsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, NewProductActivity.class);
		activity.startActivity(intent);
	}

}
