/*
 * Handles a tap on the person-detail screen by opening an image source chooser titled "设置头像",
 * anchored to the avatar view, whose choice goes to AvatarSourceCallback.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import com.cyrotro.weizhuanquan.util.UiHelper;

class AvatarPickClickListener implements View.OnClickListener {
	final PersonDetailActivity activity;
	AvatarPickClickListener(PersonDetailActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
        UiHelper.showImageSelector(activity.logoView, activity, "设置头像", new AvatarSourceCallback(this));
	}
}
