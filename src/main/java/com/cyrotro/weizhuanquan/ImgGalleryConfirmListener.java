package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;

class ImgGalleryConfirmListener implements View.OnClickListener {

    final ImgGalleryActivity activity;

    ImgGalleryConfirmListener(ImgGalleryActivity imggalleryactivity) {
        activity = imggalleryactivity;
        
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("intent_key_img_gallery_deleteable", true);
        intent.putExtra("intent_key_gallery_position", activity.position);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
