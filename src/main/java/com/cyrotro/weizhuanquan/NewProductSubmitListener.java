/*
 * Validates and starts a product submission. It collects the non-null paths of the selected
 * pictures and stops with a toast when there are none or when the trimmed product name is empty.
 * Otherwise it uploads the paths with the user key, and ProductUploadCallback handles the outcome.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import com.cyrotro.weizhuanquan.adapter.model.TagBean;
import com.cyrotro.weizhuanquan.api.ApiClient;

import java.util.ArrayList;

class NewProductSubmitListener implements View.OnClickListener {

    final NewProductActivity activity;

    NewProductSubmitListener(NewProductActivity activity) {
        this.activity = activity;
        
    }

    @Override
    public void onClick(View view) {
        ArrayList pics = new ArrayList();
        for (TagBean pic : NewProductActivity.selectedPics) {
            // Entries without a path are skipped, so a selection made up only of such entries
            // counts as empty.
            if (pic.getPath() != null) {
                pics.add(pic.getPath());
            }
        }

        if (pics.isEmpty()) {
            activity.showToast("");
            return;
        }
        if (activity.productNameInput.getText().toString().trim().length() == 0) {
            activity.showToast("");
            return;
        } else {
            ApiClient.uploadFiles(pics, activity.getUserKey(), new ProductUploadCallback(this));
            return;
        }
    }
}
