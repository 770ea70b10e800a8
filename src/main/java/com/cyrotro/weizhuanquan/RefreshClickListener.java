/*
 * Click handler that calls applyHeaderBg(false) on the PersonPicsActivity for any click on its
 * view.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final PersonPicsActivity activity;
	
	RefreshClickListener(PersonPicsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.applyHeaderBg(false);
	}
}
