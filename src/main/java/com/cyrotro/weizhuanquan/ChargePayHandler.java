/*
 * Handles payment messages on the Looper of the thread that created it. A message with what 1
 * holds a result string read through AliPayResult, and one with what 2 holds an object shown in a
 * toast after a fixed prefix.
 */
package com.cyrotro.weizhuanquan;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyrotro.weizhuanquan.util.pay.AliPayResult;

class ChargePayHandler extends Handler {

	final ChargeActivity activity;

	ChargePayHandler(ChargeActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// Status "9000" re-enables the pay row, hides progress and finishes the screen.
				if (TextUtils.equals(resultStatus, "9000")) {
					activity.showToast("");
					activity.findViewById(R.id.ll_pay_type_ali).setEnabled(true);
					activity.dismissProgress();
					activity.finish();
				} else {
					// Status "8000" only shows a toast and keeps the row disabled; any other
					// status re-enables the row and hides progress so the user can try again.
					if (TextUtils.equals(resultStatus, "8000")) {
						activity.showToast("支付结果确认中");
					} else {
						activity.showToast("");
						activity.findViewById(R.id.ll_pay_type_ali).setEnabled(true);
						activity.dismissProgress();
					}
				}
				break;
			}
			case 2: {
				activity.showToast("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
		}
	}

}
