/*
 * Opens the folder popup below the bottom bar and dims the chooser window while it is shown.
 */
package com.cyrotro.weizhuanquan.picchoose;

import android.view.View;
import android.view.WindowManager;

import com.cyrotro.weizhuanquan.R;

class PopupOpenListener implements View.OnClickListener {
    final PicChooseActivity activity;

    PopupOpenListener(PicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dirPopup.setAnimationStyle(R.style.anim_popup_dir);
        // The popup is anchored directly below bottomLayout with no offset.
        activity.dirPopup.showAsDropDown(activity.bottomLayout, 0, 0);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The dimming lasts until PopupDismissListener sets alpha back to 1.0.
        params.alpha = .3f; // 设置透明度
        activity.getWindow().setAttributes(params);
    }
}
