/*
 * Confirm action of the 403 warning from ProductDetailCollectCallback; it logs out through the
 * product detail activity, reached via two parent links.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class ProductDetailCollectErrorListener implements ConfirmListener{

	final ProductDetailCollectCallback parent;

	ProductDetailCollectErrorListener(ProductDetailCollectCallback parent){
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		parent.parent.activity.logout();
	}

}
