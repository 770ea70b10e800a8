/*
 * Opens PersonPicsActivity on a click. For another user's product it passes the page type
 * "friend", the owner's id and an allow flag of true; for the user's own product it sends no
 * extras.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;

class ProductDetailPersonPicsListener implements View.OnClickListener {

	final ProductDetailActivity activity;

	ProductDetailPersonPicsListener(ProductDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
			Intent intent = new Intent(activity,PersonPicsActivity.class);
			if(!activity.isOwnProduct){
				intent.putExtra("type_person_pics_page", "friend");
				intent.putExtra("key_friend_id", activity.ownerUserId);
				intent.putExtra("type_person_pics_allow", true);
			}
			activity.startActivity(intent);
	}

}
