/*
 * UiHelper.showWarning calls this after its positive button dismisses the dialog.
 */
package com.cyrotro.weizhuanquan.util;

/**
 * 提示框确认按钮的回调
 */
public interface ConfirmListener {
    void onConfirm();
}
