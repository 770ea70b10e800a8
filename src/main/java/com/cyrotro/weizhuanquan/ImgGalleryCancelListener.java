package com.cyrotro.weizhuanquan;

import android.view.View;

class ImgGalleryCancelListener implements View.OnClickListener {

    final ImgGalleryActivity activity;

    ImgGalleryCancelListener(ImgGalleryActivity imggalleryactivity) {
        activity = imggalleryactivity;
        
    }

    @Override
    public void onClick(View view) {
        activity.setResult(0);
        activity.finish();
    }
}
