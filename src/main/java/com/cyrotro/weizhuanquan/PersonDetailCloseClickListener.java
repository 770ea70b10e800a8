/*
 * Closes the person-detail screen when its close control is tapped.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class PersonDetailCloseClickListener implements View.OnClickListener {
	final PersonDetailActivity activity;
	PersonDetailCloseClickListener(PersonDetailActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
