/*
 * Fills the friend-detail screen from the server reply. It sets the account, nickname, signature,
 * avatar, album access checkbox and up to four album covers, and caches the raw reply per friend.
 * A 403 failure raises a warning that logs out on confirmation. The progress shown in onStart is
 * closed at the end of every path.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.util.UiHelper;

class FriendDetailLoadCallback implements  Callback {
	final PersonFriendDetailActivity activity;
	FriendDetailLoadCallback(PersonFriendDetailActivity context) {
		activity = context;
	}

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onResult(Object result) {
        handleFriendDetailResponse((String) result);
    }

    /**
     * Parses the reply; a missing key or malformed JSON throws JSONException and stops filling at
     * that point, so the fields set before it keep their new values.
     */
    public void handleFriendDetailResponse(String json) {
        if (!CommonUtils.isEmptyOrNull(json, true)) {
            try {
                JSONObject objRoot = new JSONObject(json);
                boolean success = objRoot.getBoolean("success");
                // On success, the raw reply string is also stored in SessionPrefs under
                // "sp_key_person_detail_info" followed by the friend id, for example
                // "sp_key_person_detail_info42".
                if (success) {
                    JSONObject objData = objRoot.getJSONObject("data");
                    activity.accountView.setText(objData.getString("username"));
                    activity.nickView.setText(objData.getString("nickname"));
                    // The signature is passed through CommonUtils.unicodeToString before it is
                    // shown.
                    activity.signView.setText(CommonUtils.unicodeToString(objData.getString("sign")));
                    // avatar
                    UiHelper.loadUserAvatar(activity, activity.logoView, objData.getString("face"));
                    // access switcher
                    activity.visitableBox.setChecked(! "allow".equals(objData.getString("access_my_album")));
                    // True only for the exact value "allow". FriendAlbumClickListener passes it on
                    // to the pictures screen.
                    activity.allowFriendAlbum = "allow".equals(objData.getString("access_friend_album"));
                    // cover image collection
                    String imgUrl;
                    JSONArray albumList = objData.getJSONArray("friend_album_list");
                    // Shows at most four covers, indexes 0 to 3. With six entries, covers 0 to 3
                    // load and the loop breaks at i = 4. With two entries, albumViews 2 and 3 keep
                    // their earlier state.
                    for(int i=0; i<albumList.length(); i++){
                        if(i <= 3){
                            imgUrl = albumList.getJSONObject(i).getString("cover_img_url");
                            // albumViews needs at least four elements for indexes up to 3.
                            UiHelper.loadImage(activity, activity.albumViews[i], imgUrl);
                            activity.albumViews[i].setVisibility(View.VISIBLE);
                        }else{
                            break;
                        }
                    }

                    // cache loaded data
                    SessionPrefs.putString(activity,
                            "sp_key_person_detail_info" + activity.friendId,
                            json);

                } else {
                    String errorCode = objRoot.getString("errorCode"); // 403 require relogin
                    String errorMsg = objRoot.getString("errorMsg");
                    // The 403 code leads to a warning whose confirmation logs out; other codes
                    // only show errorMsg as a toast.
                    if ("403".equals(errorCode)) {
                        UiHelper.showWarning(activity.findViewById(R.id.tv_header_title),
                                activity,
                                errorMsg,
                                new FriendDetailRetryCallback(this));
                    } else {
                        activity.showToast(errorMsg);
                    }
                }
            } catch (JSONException e) {
                // failed to load friend detail
            }
        }
        // Runs after the empty-reply path, after success or failure, and after a swallowed
        // JSONException.
        activity.dismissProgress();
    }
}
