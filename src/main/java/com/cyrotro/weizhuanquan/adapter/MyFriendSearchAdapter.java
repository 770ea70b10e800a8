/*
 * Lists the user's own friends with avatar and nickname, and tapping a row opens the friend's
 * detail page through MyFriendClickListener. The friends list and activity fields are
 * package-visible because that listener reads the bean and starts the activity through the
 * adapter.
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
import com.cyrotro.weizhuanquan.adapter.model.NamedBean;
import com.cyrotro.weizhuanquan.util.UiHelper;

import java.util.ArrayList;

public class MyFriendSearchAdapter extends BaseAdapter {
    BaseActivity activity;

    ArrayList friends;

    public MyFriendSearchAdapter(ArrayList friends, BaseActivity activity) {
        // A null list becomes an empty one. A given list is kept by reference and read again by
        // MyFriendClickListener when a row is tapped.
        if (friends == null) {
            friends = new ArrayList();
        }
        this.friends = friends;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyFriendHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_item_my_friend_search_list, null);
            holder = new MyFriendHolder(this);

            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_friend_logo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_friend_name);

            convertView.setTag(holder);
        } else {
            holder = (MyFriendHolder) convertView.getTag();
        }

        final NamedBean bean = (NamedBean) friends.get(position);
        UiHelper.loadUserAvatar(activity, holder.avatar, bean.getAvatarUrl());
        // The nickname is parsed as HTML, so tags in it are rendered as styling and entities are
        // decoded instead of shown literally.
        holder.name.setText(Html.fromHtml(bean.getNickname()));
        // A new listener holding the current position is set on each bind, replacing the one left
        // on a recycled row.
        convertView.setOnClickListener(new MyFriendClickListener(this, position));

        return convertView;
    }
}
