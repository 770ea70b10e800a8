/*
 * Restores the chooser window's full opacity when the folder popup closes.
 */
package com.cyrotro.weizhuanquan.picchoose;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PicChooseActivity activity;

    PopupDismissListener(PicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        // This undoes the 0.3 alpha that PopupOpenListener applied when the popup opened.
        params.alpha = 1.0f; // 设置透明度
        this.activity.getWindow().setAttributes(params);
    }
}
