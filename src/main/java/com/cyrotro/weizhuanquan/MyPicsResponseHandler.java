/*
 * Parses one page of the current user's albums into PersonPicsActivity's list, using the static
 * PersonPicsActivity.page as the paging cursor. It works like the friend-album handler but reads
 * data_list, fills no profile header, and clears the list and caches the raw reply on page 1 only
 * after the end-of-data check passes. onStart shows a progress dialog only when withProgress is
 * set, and each ending branch closes that dialog or the pull-to-refresh spinner and clears
 * activity.loading. A 403 error offers a warning whose confirm logs out.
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

class MyPicsResponseHandler implements Callback {
	private final boolean withProgress;
	final PersonPicsActivity activity;
	
	MyPicsResponseHandler(PersonPicsActivity activity, boolean withProgress) {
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
		handleMyPicsResponse((String) response);
	}
	
	public void handleMyPicsResponse(String responseBody) {
		boolean emptyResponse = CommonUtils.isEmptyOrNull(responseBody, true);

        try {
            if(!emptyResponse) {
                JSONObject messageObj = new JSONObject(responseBody);
                boolean success = messageObj.getBoolean("success");
                if(success) {
                    JSONObject dataObj = messageObj.getJSONObject("data");
                    int totalPage = dataObj.getInt("total_page");
                    // Example: total_page 2 with page 3 ends here. Unlike the friend handler, a
                    // page-1 reply past the end (total_page 0) does not clear picItems, so the old
                    // list stays on screen.
                    if(totalPage >= 0 && PersonPicsActivity.page > totalPage) {
                        activity.picList.getLoadingLayoutProxy(false, true).setReleaseLabel("数据已全部加载");
                        activity.picList.getLoadingLayoutProxy(false, true).setRefreshingLabel("数据已全部加载");

                        if(withProgress) {
                            activity.dismissProgress();
                        } else {
                            activity.picList.onRefreshComplete();
                        }

                        // Clearing loading lets PersonPicsRefreshListener start the next pull-up
                        // load.
                        activity.loading = false;
                    } else {
                        if(PersonPicsActivity.page == 1) {
                            activity.picItems.clear();

                            // The raw page-1 body is cached under a key that ends with
                            // activity.friendId.
                            SessionPrefs.putString(activity, "sp_key_my_pics_list" + activity.friendId, responseBody);
                        }
                        // page moves on before the items are parsed, so a parse failure partway
                        // through still counts this page as read and keeps the items already added
                        // to picItems.
                        PersonPicsActivity.page++;

                        JSONArray dataList = dataObj.getJSONArray("data_list");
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
                        // One adapter notification covers the whole page, then the footer labels
                        // return to the loading text for the next pull-up.
                        activity.picsAdapter.notifyDataSetChanged();
                        activity.picList.getLoadingLayoutProxy(false, true).setReleaseLabel("加载中...");
                        activity.picList.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
                        if(withProgress) {
                            activity.dismissProgress();
                        } else {
                            activity.picList.onRefreshComplete();
                        }
                        activity.loading = false;
                    }
                } else {
                    String errorCode = messageObj.getString("errorCode");
                    String errorMessage = messageObj.getString("errorMsg");

                    // Only errorCode "403" shows the warning dialog, whose confirm logs out; other
                    // codes toast errorMsg, and a missing field sends control to the JSONException
                    // path.
                    if("403".equals(errorCode)) {
                        UiHelper.showWarning(activity.findViewById(R.id.tv_header_title), activity, errorMessage, new MyPicsRetryListener(this));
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
