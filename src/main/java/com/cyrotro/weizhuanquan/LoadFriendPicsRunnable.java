package com.cyrotro.weizhuanquan;

class LoadFriendPicsRunnable implements Runnable {

	final PersonPicsRefreshListener listener;
	
	LoadFriendPicsRunnable(PersonPicsRefreshListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// false means a paged load: no progress dialog, and it finishes via picList.onRefreshComplete().
		listener.activity.loadFriendPics(false);
	}

}
