/*
 * Closes ImgGalleryActivity with RESULT_CANCELED and no data, so the caller receives no gallery
 * position.
 */
package com.cyrotro.weizhuanquan;

import android.app.Activity;
import android.view.View;

class ImgGalleryCancelListener implements View.OnClickListener {

    final ImgGalleryActivity activity;

    ImgGalleryCancelListener(ImgGalleryActivity activity) {
        this.activity = activity;
        
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
