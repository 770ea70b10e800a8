/*
 * Handles the response of a friend search. onStart shows the activity's progress indicator, and
 * onResult casts the result to a String and parses it as JSON. A successful response with a
 * non-empty data.data_list opens FriendSearchListActivity with the raw response attached, and an
 * empty list shows a toast. On failure, errorCode "403" shows a warning dialog with a
 * RetryDialogCallback, and any other code shows the server's errorMsg as a toast.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.UiHelper;
import com.cyrotro.weizhuanquan.api.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddFriendCallback implements Callback{

    final AddFriendActivity activity;

    AddFriendCallback(AddFriendActivity activity) {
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
                    JSONArray dataArray = json.getJSONObject("data").getJSONArray("data_list");
                    if (dataArray.length() == 0) {
                        activity.showToast("\u672a\u627e\u5230\u5339\u914d\u7684\u6570\u636e\uff0c\u8bf7\u4fee\u6539\u540e\u518d\u6b21\u641c\u7d22\u3002");
                    } else {
                        Intent intent = new Intent(activity, FriendSearchListActivity.class);
                        // The whole response text is passed, not just data_list, so the list
                        // screen receives the full envelope.
                        intent.putExtra("data_key_friend_list", response);
                        activity.startActivity(intent);
                    }
                } else {
                    String errorCode = json.getString("errorCode");
                    String errorMsg = json.getString("errorMsg");
                    if ("403".equals(errorCode)) {
                        UiHelper.showWarning(activity.findViewById(R.id.tv_header_title), activity, errorMsg, new RetryDialogCallback(this));
                    } else {
                        activity.showToast(errorMsg);
                    }
                }
            }

        } catch (JSONException e) {

        }
        // Sits outside the try block, so the indicator also closes for an empty response or a
        // JSONException.
        activity.dismissProgress();
    }
}
