/*
 * Finishes a scan on the main thread. It closes the progress dialog, then loads the images and
 * builds the folder popup.
 */
package com.cyrotro.weizhuanquan.picchoose;

import android.os.Handler;
import android.os.Message;

class ScanHandler extends Handler {
    final PicChooseActivity activity;

    ScanHandler(PicChooseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The steps run in order: the dialog closes first, loadImages fills the grid, and the
        // popup is built from the finished dirList.
        this.activity.progressDialog.dismiss();
        this.activity.loadImages();
        this.activity.showDirPopup();
    }
}
