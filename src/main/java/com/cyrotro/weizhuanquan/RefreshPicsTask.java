package com.cyrotro.weizhuanquan;

import android.os.AsyncTask;

/**
 * Empty background step; onPostExecute runs picList.onRefreshComplete() on the UI thread.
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
        handler.activity.picList.onRefreshComplete();
    }
}
