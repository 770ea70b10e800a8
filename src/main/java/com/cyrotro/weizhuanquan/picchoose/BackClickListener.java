/*
 * Handles the chooser's back button by finishing with RESULT_OK and no data intent, so the caller
 * receives no selectedPics extra.
 */
package com.cyrotro.weizhuanquan.picchoose;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PicChooseActivity activity;

    BackClickListener(PicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
