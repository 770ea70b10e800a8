/*
 * Creates an order by posting session_id, vip_id and pay_type, with a timestamp and its signature,
 * to the create_order endpoint. doInBackground forwards to requestInBackground, which returns the
 * reply text or HttpUtil's fixed failure JSON.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import java.util.ArrayList;

class CreateOrderTask extends BaseTask {
	private final String sessionId;
	private final String vipId;
	private final String payType;
	
	CreateOrderTask(Callback callback, String sessionId,
			String vipId, String payType) {
		super(callback);
		this.sessionId = sessionId;
		this.vipId = vipId;
		this.payType = payType;
	}

	protected String requestInBackground(Void... params) {
		ArrayList p = new ArrayList();
		p.add("session_id=" + sessionId);
		p.add("vip_id=" + vipId);
		// All three fields are always sent, and Java concatenation turns a null one into the text
		// null.
		p.add("pay_type=" + payType);
		String timestamp = CommonUtils.currentTimeSeconds();
		p.add("timestamp=" + timestamp);
		p.add("signature=" + CommonUtils.encryptSalted(timestamp));

		return HttpUtil.requestText("http://www.shop.example/api/create_order", p);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground((Void[]) params);
	}
}
