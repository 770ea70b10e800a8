/*
 * Back button handler for the charge screen; a click finishes ChargeActivity.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class ChargeBackListener implements View.OnClickListener {

	final ChargeActivity activity;

	ChargeBackListener(ChargeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
