/*
 * Closes ImgGalleryActivity with RESULT_OK and returns the deleteable flag, set to true, together
 * with the gallery's current position for the caller's onActivityResult.
 */
package com.cyrotro.weizhuanquan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ImgGalleryConfirmListener implements View.OnClickListener {

    final ImgGalleryActivity activity;

    ImgGalleryConfirmListener(ImgGalleryActivity activity) {
        this.activity = activity;
        
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("intent_key_img_gallery_deleteable", true);
        intent.putExtra("intent_key_gallery_position", activity.position);
        // setResult has to be called before finish, or the result does not reach the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
