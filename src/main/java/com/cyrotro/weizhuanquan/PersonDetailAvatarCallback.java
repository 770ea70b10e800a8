/*
 * Handles the server reply to an avatar update on the person-detail screen. Success shows the
 * local photoPath image as the avatar, a 403 error raises a warning that logs out on confirmation,
 * and other errors are shown as a toast.
 */
package com.cyrotro.weizhuanquan;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.UiHelper;

class PersonDetailAvatarCallback implements Callback {
	final PersonDetailActivity activity;
	PersonDetailAvatarCallback(PersonDetailActivity context) {
		activity = context;
	}

	@Override
	public void onStart() {
		activity.showProgress();
	}

	@Override
	public void onResult(Object result) {
		handleAvatarResponse((String) result);
	}

	public void handleAvatarResponse(String json) {
		// The progress is closed before parsing, so it closes even when parsing throws.
		activity.dismissProgress();
		try {
			// Unlike the load callbacks, there is no empty-reply check here; an empty string
			// throws JSONException, which the catch swallows.
			JSONObject objRoot = new JSONObject(json);
			boolean success = objRoot.getBoolean("success");
			// The new avatar is drawn from the local file at photoPath, not from a URL in the
			// reply.
			if (success) {
				// display new head
                UiHelper.loadUserAvatar(activity, activity.logoView, activity.photoPath);
			} else {
				String errorCode = objRoot.getString("errorCode"); // 403 require relogin
				String errorMsg = objRoot.getString("errorMsg");
				if ("403".equals(errorCode)) {
					UiHelper.showWarning(activity.findViewById(R.id.tv_header_title),
							activity,
							errorMsg,
							new PersonDetailAvatarRetryCallback(this));
				} else {
					activity.showToast(errorMsg);
				}
			}
		} catch (JSONException e) { // failed to load head view
		}
	}
}
