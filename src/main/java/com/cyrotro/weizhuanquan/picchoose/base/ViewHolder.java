/*
 * get either inflates a new row whose tag is the new holder, or takes the holder from a recycled
 * row's tag and updates its position. getView finds each child once and then serves it from the
 * SparseArray. The setters cast that child to TextView or ImageView, so an id of another view type
 * throws ClassCastException.
 */
package com.cyrotro.weizhuanquan.picchoose.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder: inflates the row once, keeps it as the row's tag and caches its child views by id.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        // Passing the parent with attachToRoot false keeps the layout's own layout parameters and
        // leaves adding the row to the list.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row, or inflates a new row.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A recycled row must have been built by this class, because its tag is cast to
        // ViewHolder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id stores null, and get then returns null again, so findViewById is
            // repeated on every later call for that id.
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    /**
     * Loads a local picture scaled down to about the view's size (a third of the screen width when
     * the view is not laid out yet). A file that does not decode leaves the current image.
     */
    public void setImageByPath(int viewId, String path) {
        ImageView view = (ImageView) getView(viewId);
        int reqSize = view.getWidth() > 0 ? view.getWidth()
                : view.getResources().getDisplayMetrics().widthPixels / 3;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only reads the size into outWidth and outHeight
        // and allocates no pixels. An unreadable file leaves them at -1, so the loop below does
        // not run.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles while one more halving still keeps both sides at least reqSize.
        // Example: a 4000 by 3000 file with reqSize 360 goes 1, 2, 4, 8, then stops because 3000 /
        // 16 = 187. The result is a 500 by 375 bitmap.
        while (options.outWidth / (options.inSampleSize * 2) >= reqSize
                && options.outHeight / (options.inSampleSize * 2) >= reqSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
