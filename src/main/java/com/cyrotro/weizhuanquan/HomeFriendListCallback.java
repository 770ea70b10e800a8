package com.cyrotro.weizhuanquan;

import java.util.ArrayList;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.UiHelper;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one page of the friend list, for either pull-down refresh or load-more.
 */
class HomeFriendListCallback implements Callback {
	final HomeActivity activity;
	private final boolean fromPullRefresh;
	private final boolean loadMore;

	HomeFriendListCallback(HomeActivity activity, boolean fromPullRefresh, boolean loadMore) {
		this.activity = activity;
		this.fromPullRefresh = fromPullRefresh;
		this.loadMore = loadMore;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		handleResponse((String) result);
	}

	public void handleResponse(String response) {
		if (fromPullRefresh) {
			activity.pullRefreshList.onRefreshComplete();
		}
		// A negative total_page is treated as more pages may remain.
		int totalPage = -1;
		if (!CommonUtils.isEmptyOrNull(response, true)) {
			try {
				JSONObject json = new JSONObject(response);
				if (json.getBoolean("success")) {
					JSONObject data = json.getJSONObject("data");
					totalPage = data.getInt("total_page");
				} else {
					String code = json.getString("errorCode");
					String message = json.getString("errorMsg");
					if ("403".equals(code)) {
						UiHelper.showWarning(activity.findViewById(R.id.tv_header_title), activity, message,
								new RefreshCallback(this));
					} else {
						activity.showToast(message);
					}
					// Server errors stop here, leaving the list, page index and labels unchanged.
					return;
				}
			} catch (JSONException e) {
				// failed: an unparsable reply leaves the list, its cache and the page index unchanged
				return;
			}
		} else {
			// an empty reply, too
			return;
		}
		ArrayList list = ResponseParser.parseUserList(response);
		// 当为第一页的时候，需要清除已有的数据
		if (activity.pageIndex == 1) {
			// Only the first page's raw reply is cached, under sp_key_friend_list.
			SessionPrefs.putString(activity, "sp_key_friend_list", response);
			activity.friends.clear();
			activity.friends.addAll(list);
		} else {
			activity.friends.addAll(list);
		}
		// Uses pageIndex before it is updated below. With total_page 3, pageIndex 2 still shows
		// the loading label and pageIndex 3, the last page, shows that all data is loaded.
		if (totalPage < 0 || activity.pageIndex < totalPage) {
			activity.pullRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel("加载中...");
			activity.pullRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
		} else {
			activity.pullRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel("数据已全部加载");
			activity.pullRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel("数据已全部加载");
		}
		// Load-more moves to the next page and a refresh, having loaded page 1, makes page 2 the
		// next. Each records its own update-time key.
		if (loadMore) {
			CommonUtils.saveUpdateTime(activity, "HomeActivityUP");
			activity.pageIndex++;
		} else {
			CommonUtils.saveUpdateTime(activity, "HomeActivityDOWN");
			activity.pageIndex = 2;
		}
		activity.friendAdapter.resortContacts();
	}
}
