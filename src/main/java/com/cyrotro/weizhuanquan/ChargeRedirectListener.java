/*
 * Confirm callback of the prompt shown when the share check fails: confirm opens ChargeActivity
 * from the product detail screen, and cancel does nothing.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;

class ChargeRedirectListener implements ConfirmCallback {
	final ProductDetailBuyCallback parent;

	ChargeRedirectListener(ProductDetailBuyCallback parent){
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(parent.parent.activity, ChargeActivity.class);
		parent.parent.activity.startActivity(intent);
	}

	@Override
	public void onCancel() {
		
	}

}
