/*
 * Confirm handler of the 403 warning after a product submission; it logs out through
 * NewProductActivity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class ReloginDialogCallback implements ConfirmListener {
	final ProductSubmitCallback owner;
	ReloginDialogCallback(ProductSubmitCallback parent) {
		owner = parent;
	}
	
	@Override
	public void onConfirm() {
		owner.owner.owner.activity.logout();
	}
}
