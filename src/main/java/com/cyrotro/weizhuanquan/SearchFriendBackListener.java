/*
 * Back button handler of the friend search; a click finishes SearchMyFriendActivity.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class SearchFriendBackListener implements View.OnClickListener {

	final SearchMyFriendActivity activity;

	SearchFriendBackListener(SearchMyFriendActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
