/*
 * Loads the charge screen's list: it shows progress on start, replaces activity.items with the
 * parsed types, preselects the first type, refreshes the adapter and hides progress.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.api.ResponseParser;

class ChargeLoadCallback implements Callback {

	final ChargeActivity activity;

	ChargeLoadCallback(ChargeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgress();
	}

	@Override
	public void onResult(Object result) {
		onLoadCharges((String)result);
	}

	/**
	 * With an empty list, the price field and currentType keep their earlier values; otherwise
	 * item 0 supplies both.
	 */
	public void onLoadCharges(String result){
		activity.items.clear();
		activity.items.addAll(ResponseParser.parseVipTypes(result));
		if(!activity.items.isEmpty()){
			activity.customAmountView.setText(activity.items.get(0).getPrice());
			activity.currentType = activity.items.get(0).getVipId();
		}
		activity.adapter.notifyDataSetChanged();
		activity.dismissProgress();
	}

}
