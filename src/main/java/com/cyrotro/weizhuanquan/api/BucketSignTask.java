package com.cyrotro.weizhuanquan.api;

import java.util.ArrayList;

/**
 * Background task that requests an upload header signature for the file path.
 */
class BucketSignTask extends BaseTask {

    private final String filePath, sessionId;

    BucketSignTask(Callback callback, String filePath, String sessionId) {
        super(callback);
        this.filePath = filePath;
        this.sessionId = sessionId;
    }

    @Override
    protected String doInBackground(Object... params) {
        ArrayList filePaths = new ArrayList();
        // The file path is added as it is, not as a key=value pair.
        filePaths.add(this.filePath);

        return ApiClient.requestUploadSign(filePaths, this.sessionId, "https://www.appserver.example/api/get_bucket_header_sign");
    }
}
