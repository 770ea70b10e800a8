/*
 * Inherits accept from ScanImageFilter, passing it null, so both filters match exactly the same
 * names.
 */
package com.cyrotro.weizhuanquan.picchoose;

/**
 * Accepts JPEG and PNG file names, as ScanImageFilter does, when listing a chosen folder.
 */
class DirImageFilter extends ScanImageFilter {

    DirImageFilter(PicChooseActivity activity) {
        super(null);
    }
}
