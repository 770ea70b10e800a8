/*
 * Fills the person-detail screen from the server reply with the account, nickname, signature,
 * avatar and up to four album covers. A 403 failure raises a warning that logs out on
 * confirmation. Unlike the friend version, it sets no access checkbox and caches nothing.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.UiHelper;

class PersonDetailLoadCallback implements Callback {
	final PersonDetailActivity activity;
	PersonDetailLoadCallback(PersonDetailActivity context) {
		activity = context;
	}

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onResult(Object result) {
        handleDetailResponse((String) result);
    }

    /**
     * A JSONException partway through leaves the fields already set in place and skips the rest.
     */
    public void handleDetailResponse(String json) {
        if (!CommonUtils.isEmptyOrNull(json, true)) {
            try {
                JSONObject objRoot = new JSONObject(json);
                boolean success = objRoot.getBoolean("success");
                if (success) {
                    JSONObject objData = objRoot.getJSONObject("data");
                    activity.accountView.setText(objData.getString("username"));
                    activity.nickView.setText(objData.getString("nickname"));
                    // The signature text is passed through CommonUtils.unicodeToString before
                    // display.
                    activity.signView.setText(CommonUtils.unicodeToString(objData.getString("sign")));
                    // avatar
                    UiHelper.loadUserAvatar(activity, activity.logoView, objData.getString("face"));
                    // cover image collection
                    JSONArray coverArray = objData.getJSONArray("friend_album_list");
                    String imgUrl;
                    // Only indexes 0 to 3 are loaded. A list of five loads four covers and breaks
                    // at i = 4, and albumViews must hold at least four views.
                    for (int i = 0; i < coverArray.length(); i++) {
                        if(i <= 3){
                            imgUrl = coverArray.getJSONObject(i).getString("cover_img_url");
                            UiHelper.loadImage(activity, activity.albumViews[i], imgUrl);
                            activity.albumViews[i].setVisibility(View.VISIBLE);
                        }else{
                            break;
                        }
                    }
                } else {
                    String errorCode = objRoot.getString("errorCode"); // 403 require relogin
                    String errorMsg = objRoot.getString("errorMsg");
                    // Only the string "403" leads to the relogin warning; any other code shows
                    // errorMsg as a toast.
                    if ("403".equals(errorCode)) {
                        UiHelper.showWarning(activity.findViewById(R.id.tv_header_title),
                                activity,
                                errorMsg,
                                new PersonDetailRetryCallback(this));
                    } else {
                        activity.showToast(errorMsg);
                    }
                }
            } catch (JSONException e) {
                // failed to load data
            }
        }
        // Reached on every path, including an empty reply and a swallowed JSONException, so the
        // progress from onStart is closed.
        activity.dismissProgress();
    }
}
