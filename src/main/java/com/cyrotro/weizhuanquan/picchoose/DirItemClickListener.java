/*
 * Forwards a tap in the folder popup's list to the popup's listener. It passes the ImageDir at the
 * tapped position.
 */
package com.cyrotro.weizhuanquan.picchoose;

import android.view.View;
import android.widget.AdapterView;

import com.cyrotro.weizhuanquan.picchoose.model.ImageDir;

class DirItemClickListener implements AdapterView.OnItemClickListener {
    final PicDirPopup popup;

    DirItemClickListener(PicDirPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.popup.listener != null) {
            // The position indexes popup.data, the same list DirListAdapter displays, so the rows
            // and the data stay aligned.
            this.popup.listener.onDirSelected(((ImageDir) this.popup.data.get(position)));
        }
    }
}
