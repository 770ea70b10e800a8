/*
 * Converts dp values to pixels using the display density, and reports whether external storage is
 * mounted.
 */
package com.cyrotro.weizhuanquan.util;

import android.content.Context;
import android.os.Environment;

public class DisplayUtils {
    /**
     * dp/dip转换为像素px
     */
    public static int dpToPx(Context context, float dp) {
        // A null context returns 0 instead of throwing.
        if (context == null)
            return 0;

        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dp * scale + 0.5f);
    }

    public static boolean isSdCardMounted() {
        // Only the MEDIA_MOUNTED state counts, so a read-only mount returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
