/*
 * Opens the nickname editor with the nickname currently shown, and expects its result under the
 * activity's REQUEST_NICK code.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;

class NickEditClickListener implements View.OnClickListener {
	final PersonDetailActivity activity;
	NickEditClickListener(PersonDetailActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
		Intent nickIntent = new Intent(activity, EditNickActivity.class);
		nickIntent.putExtra("key_nick_name", activity.nickView.getText().toString());
		// The activity's onActivityResult must handle REQUEST_NICK to apply the edited name.
		activity.startActivityForResult(nickIntent, activity.REQUEST_NICK);
	}
}
