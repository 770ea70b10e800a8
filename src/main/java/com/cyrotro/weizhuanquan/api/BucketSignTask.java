package com.cyrotro.weizhuanquan.api;

import java.util.ArrayList;

/**
 * Background task that requests an upload header signature for the token.
 */
class BucketSignTask extends BaseTask {

    private final String token, sessionId;

    BucketSignTask(Callback callback, String token, String sessionId) {
        super(callback);
        this.token = token;
        this.sessionId = sessionId;
    }

    @Override
    protected String doInBackground(Object... params) {
        ArrayList ps = new ArrayList();
        // The token is added as it is, not as a key=value pair.
        ps.add(this.token);

        return ApiClient.requestUploadSign(ps, this.sessionId, "https://www.appserver.example/api/get_bucket_header_sign");
    }
}
