/*
 * Opens ImgGalleryActivity on the profile avatar, passing an empty title and the facePath that
 * FriendPicsResponseHandler stores from a page-1 reply.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;

class ImgGalleryClickListener implements View.OnClickListener {
	final PersonPicsActivity activity;
	
	ImgGalleryClickListener(PersonPicsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        Intent imgGalleryIntent = new Intent(activity, ImgGalleryActivity.class);
        imgGalleryIntent.putExtra("intent_key_gallery_title", "");
        imgGalleryIntent.putExtra("intent_key_gallery_path", activity.facePath);
        activity.startActivity(imgGalleryIntent);
	}
}
