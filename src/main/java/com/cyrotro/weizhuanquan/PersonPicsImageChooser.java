/*
 * Handles the user's choice of image source for PersonPicsActivity by starting a system activity
 * for a result: request code 1 for a camera capture, 0 for a gallery pick of any image type.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyrotro.weizhuanquan.util.DisplayUtils;
import com.cyrotro.weizhuanquan.util.ImageSelectListener;

import java.io.File;

class PersonPicsImageChooser implements ImageSelectListener {
	final PersonPicsActivity activity;
	
	PersonPicsImageChooser(PersonPicsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCameraSelected() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	// The camera is told to write its picture to picPath only when an SD card is mounted;
    	// otherwise the capture intent has no output file.
    	if (DisplayUtils.isSdCardMounted()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(activity.picPath)));
        }
        activity.startActivityForResult(intent, 1);
	}

	@Override
	public void onAlbumSelected() {
		Intent intent = new Intent();
    	intent.setType("image/*");
    	intent.setAction(Intent.ACTION_GET_CONTENT);
    	activity.startActivityForResult(intent, 0);
	}
}
