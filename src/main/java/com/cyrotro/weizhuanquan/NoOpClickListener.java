/*
 * Click handler whose onClick ignores the click; its activity field is only stored.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	final PersonPicsActivity activity;
	
	NoOpClickListener(PersonPicsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// do nothing.
	}
}
