/*
 * Orders files newest first by last-modified time.
 */
package com.cyrotro.weizhuanquan.picchoose;

import java.io.File;
import java.util.Comparator;

class ModifiedTimeComparator implements Comparator {
    final PicChooseActivity activity;

    ModifiedTimeComparator(PicChooseActivity activity) {
        this.activity = activity;
    }

    public int compareModified(File file1, File file2) {
        long t1 = file1.lastModified();
        long t2 = file2.lastModified();
        // The values are compared instead of subtracted, so no long-to-int overflow occurs. For
        // example, t1=200 and t2=100 give -1, which puts file1 first.
        return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareModified((File) o1, (File) o2);
    }
}
