/*
 * Long-press handler for one ProductDetailAdapter image, bound to the StatusBean it was created
 * with.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.content.Intent;
import android.view.View;

import com.cyrotro.weizhuanquan.ImgGalleryActivity;
import com.cyrotro.weizhuanquan.adapter.model.StatusBean;

/**
 * A long press opens ImgGalleryActivity with this item's url as the path and an empty title.
 */
class PicLongClickListener implements View.OnLongClickListener {
    final ProductDetailAdapter adapter;
    private final StatusBean item;

    PicLongClickListener(ProductDetailAdapter adapter, StatusBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {

        Intent intent = new Intent(adapter.activity, ImgGalleryActivity.class);
        intent.putExtra("intent_key_gallery_title", "");
        // The url is read from the bound item at press time.
        intent.putExtra("intent_key_gallery_path", this.item.getUrl());

        adapter.activity.startActivity(intent);

        // Returning true consumes the long press, so the cell's click listener, which toggles the
        // check, does not also fire on release.
        return true;
    }
}
