/*
 * Backs a list with an untyped list of OrderBean items. A row and its ImageTextHolder are inflated
 * only when no recycled view is passed; otherwise the holder kept in the view's tag is reused.
 * Each getView call binds the image and name of the item at that position and sets a new
 * FriendClickListener carrying the position, so a recycled row never keeps the position it had
 * before.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.BaseActivity;
import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.adapter.model.OrderBean;
import com.cyrotro.weizhuanquan.util.UiHelper;

import java.util.ArrayList;

/**
 * Search result list. Each row shows an image from getCoverImgUrl() and the text of getName(), and opens
 * the product detail when tapped.
 */
public class SearchProductAdapter extends BaseAdapter {

    ArrayList items;
    BaseActivity activity;

    public SearchProductAdapter(ArrayList items, BaseActivity activity) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.items = items == null ? new ArrayList() : items;
        this.activity = activity;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ImageTextHolder holder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.adapter_item_my_friend_search_list, null);
            holder = new ImageTextHolder(this);
            holder.image = (ImageView) view.findViewById(R.id.iv_friend_logo);
            holder.text = (TextView) view.findViewById(R.id.tv_friend_name);
            view.setTag(holder);
        } else {
            holder = (ImageTextHolder) view.getTag();
        }

        // The cast expects every element to be an OrderBean; any other type throws
        // ClassCastException here.
        OrderBean product = (OrderBean) this.items.get(position);

        // When getCoverImgUrl() is null, no load is made and a recycled row keeps its previous image.
        if (product.getCoverImgUrl() != null) {
            UiHelper.loadImage(this.activity, holder.image, product.getCoverImgUrl());
        }
        String name = product.getName();
        // The text is parsed as HTML, so tags in getName() are rendered instead of shown literally.
        holder.text.setText(Html.fromHtml(name));

        view.setOnClickListener(new FriendClickListener(this, position));
        return view;
    }
}
