/*
 * showImageSelector calls onCameraSelected for item 0 and onAlbumSelected otherwise.
 */
package com.cyrotro.weizhuanquan.util;

/**
 * 图片来源选择回调：拍照或从相册选择
 */
public interface ImageSelectListener {
    void onCameraSelected();

    void onAlbumSelected();
}
