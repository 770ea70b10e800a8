/*
 * Confirm action of the 403 warning from ProductListCallback; it logs the user out.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class ProductListRetryListener implements ConfirmListener {

	final ProductListCallback parent;

	ProductListRetryListener(ProductListCallback parent){
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		parent.activity.logout();
	}

}
