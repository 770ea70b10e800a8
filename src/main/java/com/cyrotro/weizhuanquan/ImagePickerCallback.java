/*
 * Starts the chosen image source for the new-product screen. The camera writes to the activity's
 * picPath under request code 201. The gallery opens PicChooseActivity with the paths already
 * picked, under request code 100.
 */
package com.cyrotro.weizhuanquan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyrotro.weizhuanquan.adapter.model.TagBean;
import com.cyrotro.weizhuanquan.picchoose.PicChooseActivity;
import com.cyrotro.weizhuanquan.util.DisplayUtils;
import com.cyrotro.weizhuanquan.util.ImageSelectListener;
import com.cyrotro.weizhuanquan.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

class ImagePickerCallback implements ImageSelectListener {
	final NewProductImageClickListener owner;
	ImagePickerCallback(NewProductImageClickListener parent) {
		owner = parent;
	}
	
	// take photo
	@Override
	public void onCameraSelected() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Any file left at picPath is deleted before capture, so the result does not mix with an
		// old file. A failed delete is ignored.
		if (DisplayUtils.isSdCardMounted()) {
			File photo = new File(owner.activity.picPath);
			if (photo.exists()) {
				try {
					photo.delete();
				} catch (Exception e) {
					// do nothing
				}
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		}
		// Without mounted storage, no output file is passed, so the camera does not write to
		// picPath.
		owner.activity.getInstance().startActivityForResult(intent, 201);
	}
	
	// pick from gallery
	@Override
	public void onAlbumSelected() {
		try {
			Intent intent = new Intent(owner.activity.getInstance(), PicChooseActivity.class);
			ArrayList<String> inListPics = new ArrayList<String>();
			// Entries with a null path, such as the add slot, are skipped. Only real local paths
			// are sent as "inListPics".
			for (TagBean bean : NewProductActivity.selectedPics) {
				if (bean.getPath() != null) {
					inListPics.add(bean.getPath());
				}
			}
			intent.putStringArrayListExtra("inListPics", inListPics);
			owner.activity.getInstance().startActivityForResult(intent, 100);
		} catch (ActivityNotFoundException e) {
			// Reached when no activity can handle the intent; a toast is shown and nothing else
			// happens.
			ToastUtil.showToast(owner.activity.getInstance(), "打开图片选择器失败");
		}
	}
}
