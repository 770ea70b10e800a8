/*
 * Handles taps on the new-product picture grid. A picture opens ImgGalleryActivity for viewing or
 * deletion under request code 101. The add slot prepares a new temporary picPath and opens the
 * image source chooser, unless the list is already over nine entries.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyrotro.weizhuanquan.adapter.model.TagBean;
import com.cyrotro.weizhuanquan.util.FileCache;
import com.cyrotro.weizhuanquan.util.UiHelper;

import java.util.Date;

class NewProductImageClickListener implements AdapterView.OnItemClickListener {
	final NewProductActivity activity;
	NewProductImageClickListener(NewProductActivity context) {
		activity = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TagBean pic = NewProductActivity.selectedPics.get(position);
		// An entry with no path is the add slot; every other entry holds a local image path.
		if (pic.getPath() != null) {
			Intent intent = new Intent(activity.getInstance(), ImgGalleryActivity.class);
			intent.putExtra("intent_key_img_gallery_deleteable", true);
			intent.putExtra("intent_key_gallery_position", position);
			// The title subtracts one entry for the add slot. With three pictures plus the slot,
			// size is 4, so tapping position 0 gives "1/3".
			intent.putExtra("intent_key_gallery_title", (position + 1) + "/" + (NewProductActivity.selectedPics.size() - 1));
			intent.putExtra("intent_key_gallery_path", pic.getPath()); // image local path
			activity.startActivityForResult(intent, 101);
		} else {
			// validate max picture count
			if (NewProductActivity.selectedPics.size() > 9) {
				// Reached when selectedPics holds more than nine entries, for example nine
				// pictures plus the add slot.
				activity.showToast("最多可以选择9张图片。");
				return;
			}
			// update for select image
			activity.picPath = FileCache.getImagePath("temp_product_" + (new Date()).getTime());
			// picPath was just set to a new path with a millisecond timestamp, so each capture
			// gets its own temp_product_ file, which ImagePickerCallback clears and passes to the
			// camera.
			UiHelper.showImageSelector(
					activity.findViewById(R.id.tv_header_title),
					activity.getInstance(),
					"选择图片",
					new ImagePickerCallback(this));
		}
	}
}
