/*
 * Updates the new-friend count badge on the home screen from data.count in a successful reply.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.api.Callback;

import org.json.JSONException;
import org.json.JSONObject;

class HomeUnreadCountCallback implements Callback {
	final HomeActivity activity;

	HomeUnreadCountCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		handleResponse((String) result);
	}

	public void handleResponse(String response) {
		if (!CommonUtils.isEmptyOrNull(response, true)) {
			try {
				JSONObject json = new JSONObject(response);
				// A reply that is empty, unparsable or has success false changes nothing on
				// screen.
				if (json.getBoolean("success")) {
					JSONObject data = json.getJSONObject("data");
					int count = data.getInt("count");
					// The count text is set in both branches, but the layout is shown only for a
					// count above zero: 3 shows the badge reading "3", while 0 sets the text to
					// "0" and hides it.
					if (count > 0) {
						activity.newFriendCountLayout.setVisibility(View.VISIBLE);
						activity.newFriendCountView.setText(count + "");
					} else {
						activity.newFriendCountLayout.setVisibility(View.GONE);
						activity.newFriendCountView.setText(count + "");
					}
				}
			} catch (JSONException e) {
			}
		}
	}
}
