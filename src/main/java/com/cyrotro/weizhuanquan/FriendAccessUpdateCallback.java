/*
 * Reads the server reply to an album access change and shows the server's error message only when
 * the reply reports failure.
 */
package com.cyrotro.weizhuanquan;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;

class FriendAccessUpdateCallback implements Callback {
	final FriendAccessToggleClickListener owner;
	FriendAccessUpdateCallback(FriendAccessToggleClickListener parent) {
		owner = parent;
	}
	
	@Override
	public void onStart() {
		// do nothing
	}
	
	public void onResult(Object result) {
		handleAccessResponse((String)result);
	}
	
	public void handleAccessResponse(String json) {
		// An empty or null reply is ignored, with no message.
		if (!CommonUtils.isEmptyOrNull(json, true)) {
			// Malformed JSON or a missing success or errorMsg key throws JSONException, which the
			// empty catch swallows, so the user sees nothing.
			try {
				JSONObject objRoot = new JSONObject(json);
				boolean success = objRoot.getBoolean("success");
				if (!success) {
					owner.activity.showToast(objRoot.getString("errorMsg"));
				}
			} catch (JSONException e) {
			}
		}
	}
}
