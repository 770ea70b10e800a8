/*
 * Click handler that opens ProductDetailActivity for the OrderBean at a fixed position in a
 * SearchProductAdapter, passing its product id as "key_product_id".
 */
package com.cyrotro.weizhuanquan.adapter;

import android.content.Intent;
import android.view.View;

import com.cyrotro.weizhuanquan.ProductDetailActivity;
import com.cyrotro.weizhuanquan.adapter.model.OrderBean;

class FriendClickListener implements View.OnClickListener {
    final SearchProductAdapter adapter;
    private final int position;

    FriendClickListener(SearchProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, ProductDetailActivity.class);
        // The item is looked up by index when tapped, not when the listener is built, so it is
        // whatever items holds at that position then.
        intent.putExtra("key_product_id", ((OrderBean)this.adapter.items.get(this.position)).getProductId());
        this.adapter.activity.startActivity(intent);
    }
}
