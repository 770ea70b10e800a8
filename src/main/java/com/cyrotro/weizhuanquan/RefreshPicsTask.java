package com.cyrotro.weizhuanquan;

import android.os.AsyncTask;

/**
 * Empty background step; onPostExecute reloads page 1 on the UI thread, and the response handler
 * ends the refresh.
 */
class RefreshPicsTask extends AsyncTask<Void, Void, Void> {
	
	final PersonPicsRefreshListener handler;
	
	RefreshPicsTask(PersonPicsRefreshListener handler) {
		this.handler = handler;
	}
	
    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        PersonPicsActivity.page = 1;
        handler.activity.loading = true;
        if("friend".equalsIgnoreCase(handler.activity.pageType)) {
            handler.activity.loadFriendPics(false);
        } else {
            handler.activity.loadOwnPics(false);
        }
    }
}
