/*
 * Abandons product creation: it empties the static selected-picture list and the picture adapter,
 * resets the static picture counter to 0 and finishes NewProductActivity.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class NewProductCancelListener implements View.OnClickListener {

    final NewProductActivity activity;

    NewProductCancelListener(NewProductActivity activity) {
        this.activity = activity;
        
    }

    @Override
    public void onClick(View view) {
        // These fields are static and outlive the activity, so they are reset here.
        NewProductActivity.selectedPics.clear();
        activity.picAdapter.clear();
        NewProductActivity.picSeq = 0;
        activity.finish();
    }
}
