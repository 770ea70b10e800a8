/*
 * Picks the first screen at launch. If the stored user info is missing or saved as an empty JSON
 * object, it opens LoginActivity; otherwise it opens HomeActivity. It then finishes
 * LoadingActivity so that Back does not return to it.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;

import com.cyrotro.weizhuanquan.util.SessionPrefs;

class LaunchRunnable implements Runnable{

    final LoadingActivity activity;

    LaunchRunnable(LoadingActivity activity) {
        this.activity = activity;
        
    }

    @Override
    public void run() {
        if ("{}".equals(SessionPrefs.getString(activity, "sp_key_user_info", "{}"))) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Intent homeIntent = new Intent(activity, HomeActivity.class);
            activity.startActivity(homeIntent);
        }
        activity.finish();
    }
}
