/*
 * Stores strings, including the session id under "session_id", in one private SharedPreferences
 * file. Reads return the default the caller supplies, or an empty string in the case of the
 * session id. putString and clearAll lock on the file-name constant and commit synchronously, so
 * those two writers run one at a time.
 */
package com.cyrotro.weizhuanquan.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionPrefs {

    private static final String FILE_NAME = "sp_data_file.dat";

    // 使用Preference来存储Session信息
    public static String getString(Context c, String key, String valueDefault) {
        return c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, valueDefault);
    }

    public static void clearAll(Context c) {
        SharedPreferences sp = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The lock is the interned file-name string, shared with putString. Reads do not take this
        // lock.
        synchronized (FILE_NAME) {
            SharedPreferences.Editor se = sp.edit();
            se.clear();
            // commit blocks until the cleared file has been written, so reads that follow see no
            // keys.
            se.commit();
        }
    }

    public static void saveSessionId(Context c, String session_id) {
        putString(c, "session_id", session_id);
    }

    public static String getSessionId(Context c) {
        // Returns an empty string when no session id has been saved, and also after clearAll.
        return getString(c, "session_id", "");
    }

    public static void putString(Context c, String key, String value) {
        SharedPreferences sp = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        synchronized (FILE_NAME) {
            SharedPreferences.Editor se = sp.edit();
            se.putString(key, value);
            // commit writes synchronously before the lock is released.
            se.commit();
        }
    }
}
