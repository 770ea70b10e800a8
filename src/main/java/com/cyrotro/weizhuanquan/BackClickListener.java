/*
 * Click handler that closes the hosting PersonPicsActivity by calling finish on it, whatever view
 * was clicked.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final PersonPicsActivity activity;
	
	BackClickListener(PersonPicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
