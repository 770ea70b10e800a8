/*
 * A plain holder filled through its setters. Values are stored as given, with no check that the
 * path exists or that count matches the folder.
 */
package com.cyrotro.weizhuanquan.picchoose.model;

import java.io.File;

/**
 * One scanned picture folder: its path, the picture shown as its thumbnail and its picture count.
 */
public class ImageDir {
    private String dir;
    private String firstImagePath;
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The folder's own name, e.g. "Camera" for "/sdcard/DCIM/Camera".
     */
    public String getName() {
        // dir must be set first, because new File(null) throws NullPointerException.
        return new File(dir).getName();
    }
}
