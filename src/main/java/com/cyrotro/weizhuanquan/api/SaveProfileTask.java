/*
 * Saves one profile setting by posting session_id, the key, and its value as val, plus a timestamp
 * signature, to the save_profile endpoint. It returns the reply text.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import java.util.ArrayList;

class SaveProfileTask extends BaseTask {
	private final String sessionId;
	private final String key;
	private final String value;
	
	SaveProfileTask(Callback callback, String sessionId, String key, String value) {		
		super(callback);

		this.sessionId = sessionId;
		this.key = key;
		this.value = value;
	}

	protected String requestInBackground(Void... params) {					
		ArrayList p = new ArrayList();
		p.add("session_id=" + sessionId);
		p.add("key=" + key);
		// The value's form key is val, not value. HttpUtil encodes it, so a '&' or '=' inside it
		// stays part of the value.
		p.add("val=" + value);
		String timestamp = CommonUtils.currentTimeSeconds();
		p.add("timestamp=" + timestamp);
		p.add("signature=" + CommonUtils.encryptSalted(timestamp));

		return HttpUtil.requestText("http://www.shop.example/api/save_profile", p);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground((Void[]) params);
	}
}
