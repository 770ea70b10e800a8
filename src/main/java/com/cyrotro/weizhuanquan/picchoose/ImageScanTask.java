/*
 * Scans the device's JPEG and PNG images off the main thread and groups them by parent folder. It
 * records one ImageDir per folder, with the first image met as its cover and the folder's filtered
 * file count. It writes its results into the activity's shared fields: dirSet, dirList,
 * totalCount, maxCount and currentDir. It then posts a message to the activity's handler. That
 * handler runs on the main thread and reads those fields in loadImages.
 */
package com.cyrotro.weizhuanquan.picchoose;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.cyrotro.weizhuanquan.picchoose.model.ImageDir;

import java.io.File;
import java.util.HashSet;

class ImageScanTask implements Runnable {
    final PicChooseActivity activity;

    ImageScanTask(PicChooseActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (this.activity.dirSet == null) {
            this.activity.dirSet = new HashSet<>();
        }
        // The set is emptied so that folders from an earlier scan do not suppress this one.
        this.activity.dirSet.clear();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = activity.getContentResolver();
        String[] projection = null;
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
        String orderBy = MediaStore.Images.Media.DATE_MODIFIED;
        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, orderBy);
        Log.e("TAG", cursor.getCount() + "");
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            File f = new File(path);
            File parentDir = f.getParentFile();
            if (parentDir == null) continue;
            String dirPath = parentDir.getAbsolutePath();
            // Only the first image seen in a folder creates its entry; later images from the same
            // folder are skipped.
            if (activity.dirSet.contains(dirPath)) {
                continue;
            }

            activity.dirSet.add(dirPath);
            ImageDir imageDir = new ImageDir();
            imageDir.setDir(dirPath);
            imageDir.setFirstImagePath(path);
            // The count comes from listing the folder with ScanImageFilter, not from the query
            // rows, so it covers every matching file in that folder.
            String[] listed = f.getParentFile().list(new ScanImageFilter(this));
            // A folder that is gone or unreadable lists nothing and is left out.
            if (listed == null) continue;
            int picCount = listed.length;

            activity.totalCount += picCount;

            imageDir.setCount(picCount);
            activity.dirList.add(imageDir);
            // The comparison is strict, so on a tie the earlier folder stays: with counts 5, 8 and
            // 8, the first folder with 8 becomes currentDir.
            if (picCount > activity.maxCount) {
                activity.maxCount = picCount;
                activity.currentDir = parentDir;
            }
        }
        cursor.close();

        // just tag
        activity.handler.sendEmptyMessage(0x110);
    }
}
