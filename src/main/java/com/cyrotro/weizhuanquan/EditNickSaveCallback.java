/*
 * Handles the server reply to a nickname save started by EditNickSubmitListener and reaches the
 * activity through that listener.
 */
package com.cyrotro.weizhuanquan;

import android.app.Activity;
import android.content.Intent;

import com.cyrotro.weizhuanquan.util.UiHelper;
import com.cyrotro.weizhuanquan.api.Callback;

import org.json.JSONException;
import org.json.JSONObject;

class EditNickSaveCallback implements Callback {
	final EditNickSubmitListener clickListener;

	EditNickSaveCallback(EditNickSubmitListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onStart() {
		clickListener.activity.showProgress();
	}

	@Override
	public void onResult(Object result) {
		handleResponse((String) result);
	}

	public void handleResponse(String response) {
		// Progress closes first, so it also closes when the reply is not JSON or lacks a key and
		// is then dropped.
		clickListener.activity.dismissProgress();
		try {
			JSONObject json = new JSONObject(response);
			if (json.getBoolean("success")) {
				// The edited text goes back to the caller as key_nick_name with RESULT_OK and is
				// stored locally under nickname before the screen closes.
				Intent data = new Intent();
				data.putExtra("key_nick_name", clickListener.activity.nickEdit
						.getText().toString());
				clickListener.activity.setResult(Activity.RESULT_OK, data);
				clickListener.activity.saveUserInfo("nickname", clickListener.activity.nickEdit.getText()
						.toString());

				clickListener.activity.finish();
			} else {
				String code = json.getString("errorCode");
				String message = json.getString("errorMsg");
				// Error code 403 shows a warning whose confirmation logs out; any other code shows
				// errorMsg as a toast.
				if ("403".equals(code)) {
					UiHelper.showWarning(clickListener.activity.findViewById(R.id.tv_header_title), clickListener.activity,
							message, new EditNickRelogonCallback(this));
				} else {
					clickListener.activity.showToast(message);
				}
			}
		} catch (JSONException e) {
		}
	}
}
