/*
 * Starts product deletion by asking the product detail screen to show a confirm prompt, with
 * DeleteProductConfirmListener as its callback.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class DeleteProductClickListener implements View.OnClickListener {
	final ProductDetailActivity activity;
	
	DeleteProductClickListener(ProductDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showConfirm("确认删除该产品？", new DeleteProductConfirmListener(this));
	}
}
