/*
 * Each listener is bound to one grid cell's picture name and its two views. A tap works out the
 * full path, then either removes it from the adapter's selectedPaths and clears the mark and
 * filter, or adds it and shows the mark and the filter.
 */
package com.cyrotro.weizhuanquan.picchoose;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.util.CommonUtils;

/**
 * Toggles one picture in the adapter's selection, with its mark and its dimming.
 */
class ImageClickListener implements View.OnClickListener {
    final PicChooseAdapter adapter;
    final String imagePath;
    final ImageView selectView;
    final ImageView imageView;

    ImageClickListener(PicChooseAdapter adapter, String imagePath, ImageView selectView, ImageView imageView) {
        this.adapter = adapter;
        this.imagePath = imagePath;
        this.selectView = selectView;
        this.imageView = imageView;
    }

    /**
     * Stores the full path: the item itself when the adapter has no dirPath (items are then
     * absolute paths), otherwise dirPath + "/" + item.
     */
    @Override
    public void onClick(View v) {
        String path = CommonUtils.isEmptyOrNull(adapter.dirPath, true)
                ? imagePath : adapter.dirPath + "/" + imagePath;
        // Membership is tested through getSelectedPaths() but changed on selectedPaths, so the
        // toggle relies on both naming one list.
        if (adapter.getSelectedPaths().contains(path)) {
            adapter.selectedPaths.remove(path);
            selectView.setImageResource(R.drawable.picture_unselected);
            imageView.setColorFilter(null);
        } else {
            // A path is added only when it is absent, so this listener never puts duplicates into
            // the selection.
            adapter.selectedPaths.add(path);
            selectView.setImageResource(R.drawable.pictures_selected);
            // The ARGB value is partly transparent black, which darkens the chosen picture but
            // leaves it visible.
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }
}
