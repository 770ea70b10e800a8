/*
 * Pull-to-refresh listener for the album list. Pull-down reloads from page 1 through
 * RefreshPicsTask. Pull-up schedules the next page after 500 ms, loading friend albums when
 * pageType is "friend" (any case) and the user's own albums otherwise.
 */
package com.cyrotro.weizhuanquan;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PersonPicsRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final PersonPicsActivity activity;
	
	PersonPicsRefreshListener(PersonPicsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The task does no background work; once it finishes it reloads the list from page 1.
		new RefreshPicsTask(this).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The loading flag drops pull-ups while a page is still pending; the response handlers
		// clear it when the load ends.
		if(! activity.loading) {
            activity.loading = true;
            
            if("friend".equalsIgnoreCase(activity.pageType)) {
                activity.handler.postDelayed(new LoadFriendPicsRunnable(this), 500);
            } else {
            	activity.handler.postDelayed(new LoadMyPicsRunnable(this), 500);
            }
        }
	}

}
