/*
 * Thin wrapper over android.util.Base64 whose NO_WRAP flag keeps encoded output on a single line
 * with no trailing newline.
 */
package com.cyrotro.weizhuanquan.util.pay;

/**
 * Base64 for RsaSigner: encodes without line breaks, decodes the default alphabet.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
