/*
 * Click handler for the nickname screen's back control; it closes the activity without saving.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class EditNickBackListener implements View.OnClickListener {
	final EditNickActivity activity;

	EditNickBackListener(EditNickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
