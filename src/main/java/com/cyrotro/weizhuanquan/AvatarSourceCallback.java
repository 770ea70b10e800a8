/*
 * Reacts to the source picked in the avatar chooser by starting the camera or a content picker
 * from the person-detail activity, whose result handler receives request code 1 for camera and 0
 * for gallery.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyrotro.weizhuanquan.util.DisplayUtils;
import com.cyrotro.weizhuanquan.util.ImageSelectListener;

import java.io.File;

class AvatarSourceCallback implements ImageSelectListener {
	final AvatarPickClickListener owner;
	AvatarSourceCallback(AvatarPickClickListener parent) {
		owner = parent;
	}
	
	// dialog for choose image resource
	// take photo
	@Override
	public void onCameraSelected() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no mounted storage, EXTRA_OUTPUT is not set, so the captured photo is not written
        // to the activity's photoPath.
        if (DisplayUtils.isSdCardMounted()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(owner.activity.photoPath)));
		}
		owner.activity.startActivityForResult(intent, 1);
	}

    // choose from gallery
    @Override
    public void onAlbumSelected() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        owner.activity.startActivityForResult(i, 0);
    }
}
