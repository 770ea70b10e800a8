/*
 * Click handler that sends the current nickname text to ApiClient.saveProfile under the field name
 * nickname, with a new EditNickSaveCallback for the reply.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import com.cyrotro.weizhuanquan.api.ApiClient;

class EditNickSubmitListener implements View.OnClickListener {
	final EditNickActivity activity;

	EditNickSubmitListener(EditNickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ApiClient.saveProfile(activity.getUserKey(), "nickname",
				activity.nickEdit.getText().toString(), new EditNickSaveCallback(this));
	}
}
