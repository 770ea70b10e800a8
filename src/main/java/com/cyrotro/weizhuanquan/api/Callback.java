/*
 * Notified before a task runs, and again with the task's result object.
 */
package com.cyrotro.weizhuanquan.api;

public interface Callback {
    void onStart();

    void onResult(Object res);
}
