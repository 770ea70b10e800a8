/*
 * Shows or hides the friend-news badge on the home screen according to the data.have_news value in
 * a reply.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.api.Callback;

import org.json.JSONException;
import org.json.JSONObject;

class HomeFriendNewsCallback implements Callback {
	final HomeActivity activity;

	HomeFriendNewsCallback(HomeActivity activity) {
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
		// An empty reply, or one that fails to parse or lacks data.have_news, leaves the badge as
		// it was.
		if (!CommonUtils.isEmptyOrNull(response, true)) {
			try {

				JSONObject json = new JSONObject(response);
				JSONObject data = json.getJSONObject("data");
				int haveNews = data.getInt("have_news");
				// Any positive have_news shows the badge and zero or less hides it; unlike the
				// unread-count callback, this code never checks the success flag.
				if (haveNews > 0) {
					activity.findViewById(R.id.rll_friend_news_count).setVisibility(View.VISIBLE);
				} else {
					activity.findViewById(R.id.rll_friend_news_count).setVisibility(View.GONE);
				}
			} catch (JSONException e) {
			}
		}
	}
}
