/*
 * Handles HomeActivity's friend-request response, showing progress on start and dismissing it
 * after parsing. When success is true and the data array has entries, it opens
 * FriendSearchListActivity with the raw response and a page type of "accept". An empty array shows
 * a toast, and a false success flag or an empty response only closes the indicator.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.api.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeFriendRequestCallback implements Callback{

    final HomeActivity activity;

    HomeFriendRequestCallback(HomeActivity activity) {
        this.activity = activity;
        
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onResult(Object result) {
        handleResult((String) result);
    }

    public void handleResult(String response) {
        
        try {
            if (!CommonUtils.isEmptyOrNull(response, true)) {
                JSONObject json = new JSONObject(response);
                boolean success = json.getBoolean("success");
                if (success) {
                    // Here data is itself the array, unlike the nested data.data_list read by the
                    // friend search callback.
                    JSONArray requests = json.getJSONArray("data");

                    if (requests.length() > 0) {
                        Intent intent = new Intent(activity, FriendSearchListActivity.class);
                        intent.putExtra("data_key_friend_list", response);
                        // This type extra is what separates this launch from the search-result
                        // launch, which sends none.
                        intent.putExtra("type_friend_list_page", "accept");
                        activity.startActivity(intent);
                    } else {
                        activity.showToast("\u6682\u65e0\u597d\u53cb\u7533\u8bf7\u3002");
                    }

                }

            }
        } catch (JSONException e) {

        }
        activity.dismissProgress();
    }
}
