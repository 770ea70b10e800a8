/*
 * Drives HomeActivity's pull-to-refresh list. Pulling down resets the shared static page index to
 * 1 and reloads, and pulling up asks for more. Each handler first sets a last-updated label on the
 * matching header or footer loading layout.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomePullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final HomeActivity activity;

    HomePullRefreshListener(HomeActivity activity) {
        this.activity = activity;
        
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshview) {
        // The reset must come before fetchFriendPage so the reload starts from the first page.
        HomeActivity.pageIndex = 1;
        String label = CommonUtils.getUpdatedText(activity, "HomeActivityDOWN");
        activity.pullRefreshList.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
        activity.fetchFriendPage(true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshview) {
        String label = CommonUtils.getUpdatedText(activity, "HomeActivityUP");
        activity.pullRefreshList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
        // The second flag is true only for the pull-up case; the page index is not changed in this
        // class.
        activity.fetchFriendPage(true, true);
    }
}
