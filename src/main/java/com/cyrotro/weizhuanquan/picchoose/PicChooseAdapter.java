/*
 * Binds image paths to grid cells and shows which cells are selected. Items are either bare file
 * names under dirPath or absolute paths when dirPath is empty. A selected cell gets the selected
 * icon and a dark overlay. Taps go to ImageClickListener, which gets this adapter, the item and
 * both image views.
 */
package com.cyrotro.weizhuanquan.picchoose;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.picchoose.base.CommonAdapter;
import com.cyrotro.weizhuanquan.picchoose.base.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class PicChooseAdapter extends CommonAdapter {

    Context context;
    /**
     * The selection list may be shared with the caller or a previous adapter, because
     * setSelectedPaths stores the given list itself.
     */
    List selectedPaths = new LinkedList();
    String dirPath;

    public PicChooseAdapter(Context context, List datas, int layoutId, String dirPath) {
        super(context, datas, layoutId);
        this.context = context;
        this.dirPath = dirPath;
    }

    public List getSelectedPaths() {
        if (selectedPaths == null) {
            selectedPaths = new LinkedList();
        }
        return this.selectedPaths;
    }

    @Override
    public void convert(ViewHolder holder, Object item) {
        this.bindItem(holder, (String) item);
    }

    public void bindItem(ViewHolder holder, String imagePath) {
        // The placeholder and unselected icon are set first, so a reused cell does not keep the
        // previous item's picture or mark.
        holder.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        holder.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
        holder.setImageByPath(R.id.id_item_image, dirPath + "/" + imagePath);

        final ImageView imageView = (ImageView) holder.getView(R.id.id_item_image);
        final ImageView selectView = (ImageView) holder.getView(R.id.id_item_select);
        // The overlay is cleared here and reapplied below only for selected items.
        imageView.setColorFilter(null);
        imageView.setOnClickListener(new ImageClickListener(this, imagePath, selectView, imageView));

        // A folder item is matched by its full path: dirPath /sdcard/DCIM and item a.jpg are
        // checked as /sdcard/DCIM/a.jpg.
        if (selectedPaths.contains(dirPath + "/" + imagePath)) {// 已经被选择
            selectView.setImageResource(R.drawable.pictures_selected);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        } else if (CommonUtils.isEmptyOrNull(dirPath, true)) {
            // without a directory the items are absolute paths
            if (selectedPaths.contains(imagePath)) {
                selectView.setImageResource(R.drawable.pictures_selected);
                imageView.setColorFilter(Color.parseColor("#77000000"));
            }
        }
    }

    public void setSelectedPaths(List paths) {
        // A null list is replaced by an empty one, so getSelectedPaths and bindItem never see
        // null.
        this.selectedPaths = paths != null ? paths : new LinkedList();
    }
}
