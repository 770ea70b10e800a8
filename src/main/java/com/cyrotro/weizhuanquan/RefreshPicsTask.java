package com.cyrotro.weizhuanquan;

import android.os.AsyncTask;

/**
 * Empty background step; onPostExecute reloads page 1 on the UI thread, and the response handler
 * ends the refresh.
 */
class RefreshPicsTask extends AsyncTask<Void, Void, Void> {
	
	final PersonPicsRefreshListener listener;
	
	RefreshPicsTask(PersonPicsRefreshListener listener) {
		this.listener = listener;
	}
	
    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        PersonPicsActivity.page = 1;
        listener.activity.loading = true;
        if("friend".equalsIgnoreCase(listener.activity.pageType)) {
            listener.activity.loadFriendPics(false);
        } else {
            listener.activity.loadOwnPics(false);
        }
    }
}
