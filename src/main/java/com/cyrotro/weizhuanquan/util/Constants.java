/*
 * Process-wide screen size, held in mutable static fields that read 0 until some code assigns
 * them.
 */
package com.cyrotro.weizhuanquan.util;

public class Constants {

    public static int screenWidth;
    public static int screenHeight;

}
