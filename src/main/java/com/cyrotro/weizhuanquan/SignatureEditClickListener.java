/*
 * Opens the signature editor with the signature currently shown, and expects its result under the
 * activity's REQUEST_SIGNATURE code.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;

class SignatureEditClickListener implements View.OnClickListener {
	final PersonDetailActivity activity;
	SignatureEditClickListener(PersonDetailActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
		Intent signatureIntent = new Intent(activity, EditSignatureActivity.class);
		signatureIntent.putExtra("key_signature", activity.signView.getText().toString());
		// The activity's onActivityResult must handle REQUEST_SIGNATURE to apply the edited text.
		activity.startActivityForResult(signatureIntent, activity.REQUEST_SIGNATURE);
	}
}
