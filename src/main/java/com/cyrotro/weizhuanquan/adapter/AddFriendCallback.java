/*
 * Handles the server reply to a friend request sent from a search result. AddFriendClickListener
 * creates one per click, and onStart shows the activity's progress. onResult passes the String
 * reply to handleAddFriendResponse, and the progress is dismissed once the reply has been handled.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.view.View;

import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.adapter.model.NamedBean;
import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendCallback implements Callback {
    final AddFriendClickListener listener;

    private final NamedBean contact;
    private final View view;

    AddFriendCallback(AddFriendClickListener listener, NamedBean contact, View view) {
        this.listener = listener;
        this.contact = contact;
        this.view = view;
    }

    @Override
    public void onStart() {
        listener.adapter.activity.showProgress();
    }

    @Override
    public void onResult(Object result) {
        handleAddFriendResponse((String) result);
    }

    public void handleAddFriendResponse(String response) {
        // A blank reply skips all feedback. A JSONException, including a missing "success" key, shows
        // the failure message.
        if (!CommonUtils.isEmptyOrNull(response, true)) {
            try {
                JSONObject json = new JSONObject(response);
                boolean success = json.getBoolean("success");

                if (success) {
                    // Unlike the accept path, no notifyDataSetChanged follows here. The row keeps
                    // its add button until the adapter is redrawn for some other reason, and only
                    // then does the "accepted" state show.
                    contact.setFriendState("accepted");

                    UiHelper.showMessageRes(view, listener.adapter.activity, R.string.msg_add_friend_wait);
                } else {
                    listener.adapter.activity.showToast("添加好友操作失败，请重试.");
                }
            } catch (JSONException e) {
                listener.adapter.activity.showToast("添加好友操作失败，请重试.");
            }
        }

        listener.adapter.activity.dismissProgress();
    }
}
