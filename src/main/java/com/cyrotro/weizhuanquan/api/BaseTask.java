/*
 * Base for the API tasks. It stores the callback and forwards AsyncTask's onPreExecute to onStart
 * and the background result to onResult, both on the main thread. A null callback simply drops
 * these notices.
 */
package com.cyrotro.weizhuanquan.api;

import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask {
    Callback callback;

    public BaseTask(Callback cb) {
        this.callback = cb;
    }

    @Override
    protected void onPostExecute(Object res) {
        super.onPostExecute(res);
        if (callback != null) callback.onResult(res);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) callback.onStart();
    }
}
