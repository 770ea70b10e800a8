/*
 * Handles the reply to an image upload from the profile header. The progress dialog shows in
 * onStart and closes as soon as the result arrives. On success the local picPath is shown again as
 * the avatar or the header background. On failure the error code and message are read from a JSON
 * string nested in the data field, not from the top level of the reply.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UploadAvatarResponseHandler implements Callback {
	final PersonPicsActivity activity;
	
	UploadAvatarResponseHandler(PersonPicsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.showProgress();
	}

	@Override
	public void onResult(Object result) {
		handleUploadAvatarResponse((String) result);
	}
	
	public void handleUploadAvatarResponse(String responseBody) {
        activity.dismissProgress();

		try {
			// A reply that is not valid JSON, or that lacks these fields, ends in the empty catch
			// with no message to the user.
			JSONObject messageObj = new JSONObject(responseBody);
			boolean success = messageObj.getBoolean("success");
			if(success) {
                // uploadingFace picks the target: true shows picPath as avatar, false as header
                // background.
                if(activity.uploadingFace) {
                    UiHelper.loadUserAvatar(activity, activity.headerImage, activity.picPath);
                } else {
                    UiHelper.loadHeadImage(activity, activity.headerBgImage, activity.picPath);
                }
			} else {
				String data = messageObj.getString("data");
				JSONObject dataObj = new JSONObject(data);
				String errorCode = dataObj.getString("errorCode");
				String errorMessage = dataObj.getString("errorMsg");
				
				if("403".equals(errorCode)) {
					UiHelper.showWarning(activity.findViewById(R.id.tv_header_title), activity, errorMessage, new UploadAvatarRetryListener(this));
				} else {
					activity.showToast(errorMessage);
				}
			}
		} catch(JSONException jsex) {
		}
	}

}
