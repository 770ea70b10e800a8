package com.cyrotro.weizhuanquan;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PersonPicsRefreshListener implements com.handmark.pulltorefresh.library.k {
	final PersonPicsActivity activity;
	
	PersonPicsRefreshListener(PersonPicsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(PullToRefreshBase refreshView) {
		// The task does no background work; it only calls picList.k() once it finishes.
		new RefreshPicsTask(this).execute();
	}

	@Override
	public void b(PullToRefreshBase refreshView) {
		// loading blocks a second load until a response handler clears it. "friend" in any case
		// loads friend albums, anything else the user's own, after 500 ms.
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
