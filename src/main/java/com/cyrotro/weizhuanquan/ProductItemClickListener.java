/*
 * Opens ProductDetailActivity for a tapped album in PersonPicsActivity's list, passing the album
 * id under key_product_id.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyrotro.weizhuanquan.adapter.model.TaskBean;

class ProductItemClickListener implements AdapterView.OnItemClickListener {

	final PersonPicsActivity activity;
	
	ProductItemClickListener(PersonPicsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count the list's header views; with one header, position 1 maps to picItems
		// index 0, and a tap on the header gives -1, which is ignored.
		int itemPosition = position - activity.contentListView.getHeaderViewsCount();
		if(itemPosition >= 0) {
			TaskBean albumItem = activity.picItems.get(itemPosition);
			
			Intent intent = new Intent(activity, ProductDetailActivity.class);
            intent.putExtra("key_product_id", albumItem.getId());
            activity.startActivity(intent);
		}
	}

}
