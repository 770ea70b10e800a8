/*
 * Caches the title and check box of one ChargeLineAdapter row so getView looks them up only once
 * per inflated view.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class ChargeLineHolder {
    final ChargeLineAdapter adapter;

    TextView title;
    CheckBox checkBox;

    ChargeLineHolder(ChargeLineAdapter adapter) {
        this.adapter = adapter;
    }

}
