/*
 * Runs the actual file upload on a background task, using the policy, signature and bucket
 * obtained earlier, and returns whatever text ApiClient.uploadToUpyun produces.
 */
package com.cyrotro.weizhuanquan.api;

import java.util.ArrayList;

class UploadTask extends BaseTask {

    private final ArrayList files;
    private final String policy, signature, bucket;

    UploadTask(Callback callback, ArrayList files, String policy, String signature, String bucket) {
        super(callback);
        this.files = files;
        this.policy = policy;
        this.signature = signature;
        this.bucket = bucket;
    }

    @Override
    protected String doInBackground(Object... params) {
        // The file list is passed by reference, not copied.
        return ApiClient.uploadToUpyun(this.files, this.policy, this.signature, this.bucket);
    }
}
