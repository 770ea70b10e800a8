/*
 * Binds search-result beans to rows and wires each row's action button to the request that matches
 * the bean's state. AddFriendClickListener or AcceptFriendClickListener start a network call whose
 * callback updates the bean and the activity's progress UI, while an accepted row opens the friend
 * detail when tapped. The activity field is package-visible because those listeners and callbacks
 * reach it through the adapter.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.BaseActivity;
import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.adapter.model.NamedBean;
import com.cyrotro.weizhuanquan.util.UiHelper;

import java.util.ArrayList;

/**
 * Search results, each with an action button whose look depends on the bean's friendState value:
 * "add", "accept" or "accepted".
 */
public class FriendSearchAdapter extends BaseAdapter {
    BaseActivity activity;

    private ArrayList friends;

    public FriendSearchAdapter(ArrayList friends, BaseActivity activity) {
        // A null list becomes an empty one, and a given list is kept by reference.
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
        // Returns the NamedBean itself. getItemId returns 0 for every row, so ids can't tell rows
        // apart.
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FriendSearchHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_item_friend_search_list, null);
            holder = new FriendSearchHolder(this);

            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_friend_logo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_friend_name);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_friend_remark);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_action);

            convertView.setTag(holder);
        } else {
            holder = (FriendSearchHolder) convertView.getTag();
        }

        final NamedBean bean = (NamedBean) friends.get(position);
        // A null avatarUrl falls back to the default avatar image.
        if (bean.getAvatarUrl() != null) {
            UiHelper.loadUserAvatar(activity, holder.avatar, bean.getAvatarUrl());
        } else {
            holder.avatar.setImageResource(R.drawable.default_user);
        }

        holder.name.setText(bean.getUsername());
        holder.remark.setText(bean.getSign());

        // Every bind first sets a do-nothing row listener, which replaces any detail listener left
        // on a recycled view. Only the "accepted" branch replaces it again.
        convertView.setOnClickListener(new NoOpClickListener(this));
        // FriendState values other than these three change nothing on the button.
        if ("add".equals(bean.getFriendState())) {
            holder.actionButton.setEnabled(true);
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.text_color_friend_signature_btn));
            holder.actionButton.setBackgroundResource(R.drawable.selector_btn_gray);
            holder.actionButton.setText(R.string.label_add);
            // A new listener is created on each bind so it refers to this row's bean, not the one
            // the recycled view showed before.
            holder.actionButton.setOnClickListener(new AddFriendClickListener(this, bean));
        } else if ("accept".equals(bean.getFriendState())) {
            holder.actionButton.setEnabled(true);
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.text_color_white));
            holder.actionButton.setBackgroundResource(R.drawable.selector_btn_orange2);
            holder.actionButton.setText(R.string.label_accept);
            holder.actionButton.setOnClickListener(new AcceptFriendClickListener(this, bean));
        } else if ("accepted".equals(bean.getFriendState())) {
            // The disabled button keeps whatever listener it had but ignores clicks. The whole row
            // opens the friend detail instead.
            holder.actionButton.setEnabled(false);
            holder.actionButton.setText(R.string.label_accepted);
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.text_color_gray_dark));
            holder.actionButton.setBackgroundResource(android.R.color.transparent);

            convertView.setOnClickListener(new FriendDetailClickListener(this, bean));
        }

        return convertView;
    }
}
