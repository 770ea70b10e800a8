/*
 * Click handler that opens ProductDetailActivity for the OrderBean captured when the row was
 * bound, passing its product id as "key_product_id".
 */
package com.cyrotro.weizhuanquan.adapter;

import android.content.Intent;
import android.view.View;

import com.cyrotro.weizhuanquan.ProductDetailActivity;
import com.cyrotro.weizhuanquan.adapter.model.OrderBean;

class ProductClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;
    private final OrderBean product;

	ProductClickListener(ProductListAdapter adapter, OrderBean product){
        this.adapter = adapter;
        this.product = product;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.adapter.activity, ProductDetailActivity.class);
		// Uses the captured object, unlike FriendClickListener, which looks its item up by
		// position.
		intent.putExtra("key_product_id", this.product.getProductId());
		this.adapter.activity.startActivity(intent);
	}
}
