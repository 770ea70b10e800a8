/*
 * Handles the reply to an order request. On start it shows progress and disables the pay row. A
 * successful reply starts payment through PayHelper, and any other reply is shown as a warning or
 * a toast.
 */
package com.cyrotro.weizhuanquan;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.UiHelper;
import com.cyrotro.weizhuanquan.util.pay.PayHelper;

class ChargePayCallback implements Callback {

	final ChargePayClickListener parent;

	ChargePayCallback(ChargePayClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onStart() {
		parent.activity.showProgress();
		parent.activity.findViewById(R.id.ll_pay_type_ali).setEnabled(false);
	}

	@Override
	public void onResult(Object result) {
		onPayResult((String)result);
	}

	public void onPayResult(String result){
		if(!CommonUtils.isEmptyOrNull(result, true)){
			try {
				JSONObject json = new JSONObject(result);
				if(json.getBoolean("success")){
					JSONObject data = json.getJSONObject("data");
					// The five data fields go to PayHelper in this order. If any field is missing,
					// a JSONException skips the payment and falls through to re-enable the row.
					PayHelper.getInstance().pay(parent.activity, parent.activity.handler,
						data.getString("subject"),
						data.getString("body"),
						data.getString("total_fee"),
						data.getString("out_trade_no"),
						data.getString("notify_url"));
					// Returning here leaves the row disabled and progress showing once the payment
					// has been handed off.
					return;
				}else{
					String code = json.getString("errorCode");
					String msg = json.getString("errorMsg");
					// Only errorCode "403" raises a warning, whose confirm logs the user out
					// through ChargePayErrorListener; other errors show errorMsg as a toast.
					if("403".equals(code)){
						UiHelper.showWarning(parent.activity.findViewById(R.id.tv_header_title),
								parent.activity, msg, new ChargePayErrorListener(this));
					}else{
						parent.activity.showToast(msg);
					}
				}
			} catch (JSONException e) {
			}
		}
		// Any reply but an order to pay ends the wait, so the user can pay again.
		parent.activity.findViewById(R.id.ll_pay_type_ali).setEnabled(true);
		parent.activity.dismissProgress();
	}

}
