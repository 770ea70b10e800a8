/*
 * Shows the scanned folders as a list inside a popup. initViews binds a DirListAdapter over the
 * popup's data, and initEvents routes row taps through DirItemClickListener. That listener calls
 * the PicDirSelectListener set with setDirSelectListener.
 */
package com.cyrotro.weizhuanquan.picchoose;

import android.view.View;
import android.widget.ListView;

import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.picchoose.base.BaseListPopupWindow;

import java.util.List;

public class PicDirPopup extends BaseListPopupWindow {

    private ListView dirListView;
    /**
     * It may be null; DirItemClickListener checks it before calling it.
     */
    PicDirSelectListener listener;

    public PicDirPopup(int width, int height, List contents, View layoutView) {
        super(layoutView, width, height, true, contents);
    }

    @Override
    public void initViews() {
        dirListView = (ListView) findViewById(R.id.id_list_dir);
        dirListView.setAdapter(new DirListAdapter(this, context, data, R.layout.adapter_item_pic_choose_list_dir));
    }

    public void setDirSelectListener(PicDirSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void beforeInit(Object... items) {
    }

    @Override
    public void initEvents() {
        dirListView.setOnItemClickListener(new DirItemClickListener(this));
    }

    @Override
    public void init() {

    }
}
