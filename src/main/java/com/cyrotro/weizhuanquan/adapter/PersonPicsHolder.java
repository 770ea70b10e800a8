/*
 * View references for one PersonPicsAdapter row, filled once at inflation and kept as the view's
 * tag so recycled rows skip findViewById.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PersonPicsHolder {
    final PersonPicsAdapter adapter;
	ImageView pic1, pic2, pic3, pic4;
	LinearLayout panelRight;
	TextView dayText;
	TextView monthText;
	TextView titleText;
	TextView tipsText;

	PersonPicsHolder(PersonPicsAdapter adapter) {
        this.adapter = adapter;
    }
}
