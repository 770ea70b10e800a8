/*
 * Callback through which the folder popup reports the ImageDir the user tapped.
 */
package com.cyrotro.weizhuanquan.picchoose;

import com.cyrotro.weizhuanquan.picchoose.model.ImageDir;

public interface PicDirSelectListener {
    void onDirSelected(ImageDir item);
}
