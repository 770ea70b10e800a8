/*
 * Handles the server reply to accepting a friend request from a search result.
 * AcceptFriendClickListener creates one per click, and onStart shows the activity's progress.
 * onResult passes the reply to handleAcceptResponse, which on success marks the contact accepted,
 * refreshes the adapter's rows and shows a message anchored on the clicked view.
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

class AcceptFriendCallback implements Callback {
    final AcceptFriendClickListener listener;

    private final NamedBean contact;
    private final View view;

    AcceptFriendCallback(AcceptFriendClickListener listener, NamedBean contact, View view) {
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
        // onResult only casts the reply to String, and all parsing and UI feedback happen in
        // handleAcceptResponse.
        handleAcceptResponse((String) result);
    }

    public void handleAcceptResponse(String response) {
        // A blank reply skips all feedback; bad JSON or a missing "success" key shows the failure
        // message. The progress is still dismissed below.
        if (!CommonUtils.isEmptyOrNull(response, true)) {
            try {
                JSONObject json = new JSONObject(response);
                boolean success = json.getBoolean("success");

                if (success) {
                    // Setting the state to "accepted" and then calling notifyDataSetChanged makes
                    // FriendSearchAdapter redraw this row with a disabled button and a row click
                    // that opens the friend detail.
                    contact.setFriendState("accepted");
                    listener.adapter.notifyDataSetChanged();

                    UiHelper.showMessageRes(view, listener.adapter.activity, R.string.msg_add_friend_success);
                } else {
                    listener.adapter.activity.showToast("审核好友操作失败，请重试.");
                }
            } catch (JSONException e) {
                listener.adapter.activity.showToast("审核好友操作失败，请重试.");
            }
        }

        listener.adapter.activity.dismissProgress();
    }
}
