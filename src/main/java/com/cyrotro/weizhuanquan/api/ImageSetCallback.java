/*
 * Handles the server's reply to an image upload. On success it saves the first returned URL as the
 * user's face or background image, both locally and through saveProfile. It wraps another callback
 * and forwards onStart to it. The wrapped callback gets its result from saveProfile after a saved
 * URL. It gets the raw response directly when the upload failed, the JSON could not be parsed or
 * the response was empty. A failed reply also shows the server's msg as a toast.
 */
package com.cyrotro.weizhuanquan.api;

import android.widget.Toast;

import com.cyrotro.weizhuanquan.BaseActivity;
import com.cyrotro.weizhuanquan.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImageSetCallback implements Callback {

    private final Callback callback;
    private final boolean isFace;
    private final BaseActivity activity;
    private final String sessionId;

    ImageSetCallback(Callback callback, boolean isFace, BaseActivity activity, String sessionId) {
        this.callback = callback;
        this.isFace = isFace;
        this.activity = activity;
        this.sessionId = sessionId;
    }

    @Override
    public void onStart() {
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

    @Override
    public void onResult(Object response) {
        // The response is expected to be a String; a value of another type throws
        // ClassCastException here.
        this.handleResponse((String) response);
    }

    public void handleResponse(String response) {
        // A null, empty or unparsable response is passed on unchanged, so the caller stops waiting.
        if (!CommonUtils.isEmptyOrNull(response, true)) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getBoolean("success")) {
                    ArrayList urls = new ArrayList();
                    // The data field holds a JSON array encoded as a string, so it is read as text
                    // and parsed a second time.
                    String dataText = json.getString("data");
                    JSONArray uploads = new JSONArray(dataText);
                    for (int i = 0; i < uploads.length(); i++) {
                        JSONObject upload = uploads.getJSONObject(i);
                        String url = upload.getString("url");
                        urls.add(url);
                    }
                    if (!urls.isEmpty()) {
                        // isFace picks the key "face", otherwise "bgimg"; the same key is used for
                        // the local save and for saveProfile.
                        if (this.isFace) {
                            this.activity.saveUserInfo("face", (String) urls.get(0));
                            // The wrapped callback is handed to saveProfile, so its result comes
                            // from the profile save rather than from this upload reply.
                            ApiClient.saveProfile(this.sessionId, "face", (String) urls.get(0), this.callback);
                        } else {
                            this.activity.saveUserInfo("bgimg", (String) urls.get(0));
                            ApiClient.saveProfile(this.sessionId, "bgimg", (String) urls.get(0), this.callback);
                        }
                    }
                } else {
                    // A reply without a msg field throws JSONException here and ends in the catch
                    // below, which still passes the response on.
                    String msg = json.getString("msg");
                    Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
                    if (this.callback != null) {
                        this.callback.onResult(response);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                if (this.callback != null) {
                    this.callback.onResult(response);
                }
            }
        } else if (this.callback != null) {
            this.callback.onResult(response);
        }
    }
}
