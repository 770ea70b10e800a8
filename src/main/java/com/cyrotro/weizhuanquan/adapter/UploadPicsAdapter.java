/*
 * Turns a list of TagBeans into grid cells: an entry without a path becomes the add button, and
 * any other entry is read from disk and shown as a small rounded thumbnail. The list is shared
 * with the caller, so clear and caller-side edits act on the same object. Both take effect on
 * screen once notifyDataSetChanged is called.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.adapter.model.TagBean;
import com.cyrotro.weizhuanquan.util.UiHelper;

import java.util.ArrayList;

/**
 * Grid of picked pictures. Each TagBean's path is a file path, and a null path shows the
 * add-picture button instead.
 */
public class UploadPicsAdapter extends BaseAdapter {
    private Activity activity;

    private ArrayList pics;

    public UploadPicsAdapter(ArrayList pics, Activity activity) {
        // A null list becomes an empty one, so pics is never null after construction.
        if (pics == null) {
            pics = new ArrayList();
        }
        this.pics = pics;
        this.activity = activity;
    }

    /**
     * Empties the shared list without calling notifyDataSetChanged, so the caller must call it for
     * the grid to update.
     */
    public void clear(){
        if(pics != null){
            pics.clear();
        }
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UploadPicHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_item_upload_pics, null);
            holder = new UploadPicHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_add_pics);
            convertView.setTag(holder);
        } else {
            holder = (UploadPicHolder) convertView.getTag();
        }
        TagBean bean = (TagBean) pics.get(position);
        if (bean.getPath() == null) {
            holder.image.setImageResource(R.drawable.selector_btn_add_pic);
        } else {
            // The file is decoded and scaled to 100x80 on every bind. A picture that is gone or
            // cannot be decoded leaves the cell empty.
            Bitmap bitmap = BitmapFactory.decodeFile(bean.getPath());
            if (bitmap != null) {
                // decodeFile reads the picture at full resolution before this scale, and the scale
                // ignores aspect ratio. For example, a 4000x3000 photo (4:3) becomes 100x80 (5:4)
                // before toRoundBitmap.
                bitmap = Bitmap.createScaledBitmap(bitmap,100,80,true);
                bitmap = UiHelper.toRoundBitmap(bitmap);
            }
            holder.image.setImageBitmap(bitmap);
        }
        return convertView;
    }
}
