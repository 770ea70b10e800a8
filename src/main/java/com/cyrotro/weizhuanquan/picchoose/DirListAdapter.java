/*
 * Fills each row of the folder popup from an ImageDir. A row shows the folder name, its first
 * image as a thumbnail and its picture count followed by a unit suffix.
 */
package com.cyrotro.weizhuanquan.picchoose;

import android.content.Context;

import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.picchoose.base.CommonAdapter;
import com.cyrotro.weizhuanquan.picchoose.base.ViewHolder;
import com.cyrotro.weizhuanquan.picchoose.model.ImageDir;

import java.util.List;

class DirListAdapter extends CommonAdapter {
    final PicDirPopup popup;

    DirListAdapter(PicDirPopup popup, Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
        this.popup = popup;
    }

    public void bindItem(ViewHolder holder, ImageDir item) {
        holder.setText(R.id.id_dir_item_name, item.getName());
        holder.setImageByPath(R.id.id_dir_item_image, item.getFirstImagePath());
        // The count is the number of files the scan counted for that folder.
        holder.setText(R.id.id_dir_item_count, item.getCount() + "张");
    }

    @Override
    public void convert(ViewHolder holder, Object item) {
        this.bindItem(holder, (ImageDir) item);
    }
}
