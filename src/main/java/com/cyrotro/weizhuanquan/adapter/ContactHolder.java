/*
 * Caches the header, avatar, nickname, remark and new-badge views of one ContactAdapter row so
 * getView finds them only once per inflated view.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactHolder {
    final ContactAdapter adapter;

    ImageView avatar;
    TextView catalog;
    TextView nick;
    TextView remark;
    ImageView newBadge;

    ContactHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }

}
