/*
 * Handles the server reply to a friend deletion. Success closes the friend-detail screen, a 403
 * error raises a warning whose confirmation logs out, and any other error is shown as a toast.
 */
package com.cyrotro.weizhuanquan;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.UiHelper;

class FriendDeleteResultCallback implements Callback {
	final FriendDeleteConfirmCallback owner;
	FriendDeleteResultCallback(FriendDeleteConfirmCallback parent) {
		owner = parent;
	}
	
	@Override
	public void onStart() {
		owner.owner.activity.showProgress();
	}
	
	public void onResult(Object result) {
		handleDeleteResponse((String)result);
	}
	
	public void handleDeleteResponse(String json) {
		// The progress shown in onStart is closed first, so it also closes when the reply is empty
		// or cannot be parsed.
		owner.owner.activity.dismissProgress();
		try {
			if (!CommonUtils.isEmptyOrNull(json, true)) {
				JSONObject objRoot = new JSONObject(json);
				boolean success = objRoot.getBoolean("success");
				// The activity is closed only when success is true; there is no refresh or other
				// notice.
				if (success) {
					owner.owner.activity.finish();
				} else {
					String errorCode = objRoot.getString("errorCode"); // 403要跳入重新登录
					String errorMsg = objRoot.getString("errorMsg");
					// errorCode is compared as a string, so only the exact value "403" takes the
					// warning path.
					if ("403".equals(errorCode)) {
						UiHelper.showWarning(owner.owner.activity.findViewById(R.id.tv_header_title),
								owner.owner.activity,
								errorMsg,
								new FriendDeleteRetryCallback(this));
					} else {
						owner.owner.activity.showToast(errorMsg);
					}
				}
			}
		} catch (JSONException e) {
		}
	}
}
