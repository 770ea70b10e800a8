/*
 * For each row, getView fetches or builds a ViewHolder, hands it with the item at that position to
 * the subclass's convert, and returns the holder's row view, so a subclass only binds data.
 */
package com.cyrotro.weizhuanquan.picchoose.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list whose rows all use one layout; subclasses fill each row in convert.
 */
public abstract class CommonAdapter extends BaseAdapter {
    protected Context mContext;
    protected List mDatas;
    protected int mLayoutId;

    public CommonAdapter(Context context, List datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem has no such check and expects a list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so a row's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, Object item);
}
