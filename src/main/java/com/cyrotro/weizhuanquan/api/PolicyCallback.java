/*
 * Continues an upload once the server has answered a policy request. A successful reply yields a
 * policy, bucket and signature from its data object. These start the asynchronous upload of the
 * stored file list, with the outer callback passed through. Any other reply is turned into a
 * failure JSON for the outer callback. That JSON has success false, a fixed msg, code "410" as a
 * string and the original response text under data.
 */
package com.cyrotro.weizhuanquan.api;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class PolicyCallback implements Callback {

    private final ArrayList files;
    private final Callback callback;

    PolicyCallback(ArrayList files, Callback callback) {
        this.files = files;
        this.callback = callback;

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(Object response) {
        this.handleResponse((String) response);
    }

    public void handleResponse(String response) {
        JSONObject json = null;
        try {
            // A null, empty or malformed response falls back to an empty object; optBoolean then
            // yields false and the failure branch runs.
            json = new JSONObject(response);
        } catch (JSONException ex) {
            // an empty or unparsable response is answered below as a failed policy request
            json = new JSONObject();
        }
        try {
            if (json != null) {
                if (json.optBoolean("success")) {
                    JSONObject data = json.getJSONObject("data");
                    String policy = data.getString("policy");
                    String bucket = data.getString("bucket");
                    String signature = data.getString("signature");
                    // The outer callback travels with the upload, so it receives the upload result
                    // rather than this policy reply.
                    ApiClient.uploadFilesAsync(files, policy, signature, bucket, callback);
                } else {
                    if (this.callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        result.put("msg", "get policy fail");
                        result.put("code","410");
                        // The raw policy response is kept under data so the receiver can inspect
                        // what the server actually returned.
                        result.put("data", response);
                        this.callback.onResult(result.toString());
                    }
                }
            }
        } catch (JSONException ex) {

        }
    }
}
