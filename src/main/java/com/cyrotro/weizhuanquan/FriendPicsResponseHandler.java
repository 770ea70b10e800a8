/*
 * Parses one page of another user's albums and fills PersonPicsActivity's list, header and cache.
 * Paging state lives in the static PersonPicsActivity.page: page 1 also fills the profile header,
 * clears picItems and caches the raw reply under a per-friend key, and each accepted page moves
 * page on by one. onStart shows a progress dialog only when withProgress is set, and every ending
 * branch closes either that dialog or the pull-to-refresh spinner. A 403 error code offers a
 * warning whose confirm logs the user out.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.adapter.model.TaskBean;
import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.util.UiHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows another user's albums one page per response. The withProgress flag chooses between a progress
 * dialog and finishing through picList.onRefreshComplete().
 */
class FriendPicsResponseHandler implements Callback {
	private final boolean withProgress;
	final PersonPicsActivity activity;
	
	FriendPicsResponseHandler(PersonPicsActivity activity, boolean withProgress) {
		this.activity = activity;
		this.withProgress = withProgress;
	}
	
	@Override
	public void onStart() {
		if(withProgress) {
            activity.showProgress();
        }
	}

	@Override
	public void onResult(Object response) {
		handleFriendPicsResponse((String) response);
	}
	
	public void handleFriendPicsResponse(String responseBody) {
		// An empty or null body skips the parsing below.
		boolean emptyResponse = CommonUtils.isEmptyOrNull(responseBody, true);

        try {
            if(!emptyResponse) {
                JSONObject messageObj = new JSONObject(responseBody);
                boolean success = messageObj.getBoolean("success");
                if(success) {
                    JSONObject dataObj = messageObj.getJSONObject("data");
                    // Page 1 resets the header and list before the total_page check, so a fresh
                    // load past the end still shows the profile; for example total_page 0 with
                    // page 1 fills the header, empties the list and sets the all-loaded labels.
                    if(PersonPicsActivity.page == 1) {
                        JSONObject userInfoObj = dataObj.getJSONObject("user_info");
                        activity.nameView.setText(CommonUtils.unicodeToString(userInfoObj.getString("nickname")));
                        activity.signView.setText(CommonUtils.unicodeToString(userInfoObj.getString("sign")));

                        // facePath is kept so ImgGalleryClickListener can open the avatar full
                        // size.
                        activity.facePath = userInfoObj.getString("face");
                        UiHelper.loadUserAvatar(activity, activity.headerImage, activity.facePath);

                        UiHelper.loadHeadImage(activity, activity.headerBgImage, userInfoObj.getString("bgimg"));

                        activity.picItems.clear();

                        // Only page 1 is cached, as the whole raw body, under a key ending in
                        // friendId, so each friend has one entry that each fresh load overwrites.
                        SessionPrefs.putString(activity, "sp_key_friend_pics_list" + activity.friendId, responseBody);
                    }

                    int totalPage = dataObj.getInt("total_page");
                    // A negative total_page turns off the end check. Example: total_page 3 and
                    // page 4 means three pages were already read, so the footer labels switch to
                    // the all-loaded text and nothing is appended.
                    if(totalPage >= 0 && PersonPicsActivity.page > totalPage) {
                        activity.picList.getLoadingLayoutProxy(false, true).setReleaseLabel("数据已全部加载");
                        activity.picList.getLoadingLayoutProxy(false, true).setRefreshingLabel("数据已全部加载");
                        if(withProgress) {
                            activity.dismissProgress();
                        } else {
                            activity.picList.onRefreshComplete();
                        }
                        // Clearing loading lets PersonPicsRefreshListener start another pull-up
                        // load.
                        activity.loading = false;
                    } else {
                        // Without allowAccess the album list is not read and page stays where it
                        // was; only the dialog or spinner is closed, and loading is not touched.
                        if(activity.allowAccess) {
                            // page moves on before parsing, so a JSONException later in this page
                            // still leaves page one higher.
                            PersonPicsActivity.page++;

                            JSONArray dataList = dataObj.getJSONArray("album_list");
                            for(int i = 0; i < dataList.length(); i ++) {
                                JSONObject item = dataList.getJSONObject(i);
                                TaskBean albumItem = new TaskBean();
                                albumItem.setId(item.getString("id"));
                                // the server sends seconds, milliseconds are stored
                                albumItem.setCreatedTime(Long.valueOf(item.getString("time") + "000"));
                                albumItem.setDescription(item.getString("description"));

                                JSONArray images = item.getJSONArray("imgs");
                                for(int j = 0; j < images.length(); j ++) {
                                    JSONObject image = images.getJSONObject(j);

                                    String imageUrl = image.getString("img_url");
                                    albumItem.getImageUrls().add(imageUrl);
                                }

                                activity.picItems.add(albumItem);
                            }
                            // The adapter is notified once, after the whole page is appended, and
                            // the footer labels go back to the loading text for the next pull-up.
                            activity.picsAdapter.notifyDataSetChanged();
                            activity.picList.getLoadingLayoutProxy(false, true).setReleaseLabel("加载中...");
                            activity.picList.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
                            if(withProgress) {
                                activity.dismissProgress();
                            } else {
                                activity.picList.onRefreshComplete();
                            }
                            activity.loading = false;
                        } else {
                            if(withProgress) {
                                activity.dismissProgress();
                            } else {
                                activity.picList.onRefreshComplete();
                            }
                        }
                    }
                } else {
                    String errorCode = messageObj.getString("errorCode");
                    String errorMessage = messageObj.getString("errorMsg");

                    // Only the exact string "403" leads to the warning dialog; any other errorCode
                    // shows errorMsg as a toast. Both fields must be present, or the JSONException
                    // path ends the load instead.
                    if("403".equals(errorCode)) {
                        UiHelper.showWarning(activity.findViewById(R.id.tv_header_title), activity, errorMessage, new FriendPicsRetryListener(this));
                    } else {
                        activity.showToast(errorMessage);
                    }

                    if(withProgress) {
                        activity.dismissProgress();
                    } else {
                        activity.picList.onRefreshComplete();
                    }

                    activity.loading = false;
                }
            }
        } catch(JSONException jsex) {
            // A reply missing a field ends as an empty one does, below.
            emptyResponse = true;
        }
        // An empty, null or unreadable reply still closes the progress or the refresh.
        if(emptyResponse) {
            if(withProgress) {
                activity.dismissProgress();
            } else {
                activity.picList.onRefreshComplete();
            }
            activity.loading = false;
        }
	}
}
