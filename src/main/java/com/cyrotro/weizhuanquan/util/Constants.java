package com.cyrotro.weizhuanquan.util;

public class Constants {

    public static int pageSize;
    public static int pageIndex;

}
