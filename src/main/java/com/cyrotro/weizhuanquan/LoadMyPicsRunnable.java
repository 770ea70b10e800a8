package com.cyrotro.weizhuanquan;

class LoadMyPicsRunnable implements Runnable {
	final PersonPicsRefreshListener listener;

	LoadMyPicsRunnable(PersonPicsRefreshListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
        // false means a paged load: no progress dialog, and it finishes via picList.onRefreshComplete().
        listener.activity.loadOwnPics(false);
	}
}
