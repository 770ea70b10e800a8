package com.cyrotro.weizhuanquan.picchoose;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts JPEG and PNG file names, in any letter case, when listing a chosen folder.
 */
class DirImageFilter implements FilenameFilter {
    final PicChooseActivity activity;

    DirImageFilter(PicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File dir, String filename) {
        String name = filename.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
