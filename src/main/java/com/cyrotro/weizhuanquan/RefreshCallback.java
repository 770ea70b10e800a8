/*
 * Confirm handler for a dialog raised from HomeFriendListCallback. Confirming logs out through
 * that callback's HomeActivity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class RefreshCallback implements ConfirmListener{

    final HomeFriendListCallback listCallback;

    RefreshCallback(HomeFriendListCallback callback) {
        listCallback = callback;
        
    }

    @Override
    public void onConfirm() {
        listCallback.activity.logout();
    }
    
}
