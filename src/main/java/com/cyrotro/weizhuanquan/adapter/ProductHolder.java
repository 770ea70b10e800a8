/*
 * Cached thumbnail and title views for one ProductListAdapter row, kept as the view's tag.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductHolder {
    final ProductListAdapter adapter;
    ImageView image;
	TextView title;

	ProductHolder(ProductListAdapter adapter) {
        this.adapter = adapter;
    }
}
