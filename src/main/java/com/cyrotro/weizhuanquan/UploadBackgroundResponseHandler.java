/*
 * Handles an image-upload reply the same way UploadAvatarResponseHandler does: the progress dialog
 * closes first and the local picPath is shown on success. It differs in reading errorCode and
 * errorMsg from the top level of the reply rather than from a nested data string.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UploadBackgroundResponseHandler implements Callback {
	final PersonPicsActivity activity;
	
	UploadBackgroundResponseHandler(PersonPicsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.showProgress();
	}

	@Override
	public void onResult(Object result) {
		handleUploadBackgroundResponse((String) result);
	}
	
	public void handleUploadBackgroundResponse(String responseBody) {
		activity.dismissProgress();
		
        // Unparsable or incomplete replies end in the empty catch, so the only thing the user sees
        // is the progress dialog closing.
        try {
            JSONObject messageObj = new JSONObject(responseBody);
            boolean success = messageObj.getBoolean("success");
            if(success) {
            	// The target view depends on uploadingFace, not on this being the background
            	// handler; both show the local picPath.
            	if(activity.uploadingFace) {
                    UiHelper.loadUserAvatar(activity, activity.headerImage, activity.picPath);
                } else {
                    UiHelper.loadHeadImage(activity, activity.headerBgImage, activity.picPath);
                }
            } else {
                // Unlike the avatar handler, the error fields sit at the top level; a 403 offers a
                // warning whose confirm logs out, and any other code shows errorMsg as a toast.
                String errorCode = messageObj.getString("errorCode");
                String errorMessage = messageObj.getString("errorMsg");
                
                if("403".equals(errorCode)) {
                    UiHelper.showWarning(activity.findViewById(R.id.tv_header_title), activity, errorMessage, new UploadBackgroundRetryListener(this));
                } else {
                    activity.showToast(errorMessage);
                }
            }
        } catch(JSONException jsex) {
        }
    }
}
