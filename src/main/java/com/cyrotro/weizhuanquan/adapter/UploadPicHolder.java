/*
 * Caches the single image view of one UploadPicsAdapter cell so getView finds it once per inflated
 * view.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.widget.ImageView;

final class UploadPicHolder {
    final UploadPicsAdapter adapter;

    ImageView image;

    UploadPicHolder(UploadPicsAdapter adapter) {
        this.adapter = adapter;
    }

}
