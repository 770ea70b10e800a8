package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;

class PersonAlbumClickListener implements View.OnClickListener {
	final PersonDetailActivity activity;
	PersonAlbumClickListener(PersonDetailActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PersonPicsActivity.class);
		// The activity's picsPageType value is passed as the page type of the pictures screen.
		intent.putExtra("type_person_pics_page", activity.picsPageType);
		activity.startActivity(intent);
	}
}
