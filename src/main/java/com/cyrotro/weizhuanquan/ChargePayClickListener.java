/*
 * On a click, requests an order for the type in activity.currentType under the user's key;
 * ChargePayCallback handles the reply.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import com.cyrotro.weizhuanquan.api.ApiClient;

class ChargePayClickListener implements View.OnClickListener {

	final ChargeActivity activity;

	ChargePayClickListener(ChargeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String amount = "";
		ApiClient.createOrder(activity.getUserKey(), activity.currentType, amount, new ChargePayCallback(this));
	}

}
