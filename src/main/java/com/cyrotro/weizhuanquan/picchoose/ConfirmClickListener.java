/*
 * Confirms the picture selection. It refuses more than nine pictures with a toast. Otherwise it
 * returns the selected paths to the calling activity as a string list extra and finishes.
 */
package com.cyrotro.weizhuanquan.picchoose;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class ConfirmClickListener implements View.OnClickListener {
    final PicChooseActivity activity;

    ConfirmClickListener(PicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A selection of more than nine pictures blocks the confirm; the activity stays open so
        // the user can deselect.
        if (activity.adapter.getSelectedPaths().size() > 9) {
            Toast.makeText(activity, "最多选择9张图片。", Toast.LENGTH_LONG).show();
            return;
        }
        Intent data = new Intent();
        ArrayList<String> paths = new ArrayList();
        if (activity.adapter.getSelectedPaths() != null) {
            // Null entries are skipped, so the result list holds only real paths.
            for (Object path : activity.adapter.getSelectedPaths()) {
                if (path == null) {
                    continue;
                }
                paths.add((String) path);
            }
        }
        // The caller reads the result under the key selectedPics.
        data.putStringArrayListExtra("selectedPics", paths);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
