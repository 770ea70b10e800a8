/*
 * Matches by lower-cased suffix only and ignores the folder, so "IMG.JPG" passes, while
 * "photo.gif" and a name with ".png" only in the middle do not.
 */
package com.cyrotro.weizhuanquan.picchoose;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts JPEG and PNG file names, in any letter case, when counting a folder's pictures
 * or listing one.
 */
class ScanImageFilter implements FilenameFilter {
    ScanImageFilter(ImageScanTask task) {
    }

    @Override
    public boolean accept(File dir, String filename) {
        String name = filename.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
