package com.cyrotro.weizhuanquan.adapter;

import android.view.View;

import com.cyrotro.weizhuanquan.adapter.model.StatusBean;

class PicCheckClickListener implements View.OnClickListener{
    final ProductDetailAdapter adapter;
    private final StatusBean item;

	PicCheckClickListener(ProductDetailAdapter adapter, StatusBean item){
        this.adapter = adapter;
        this.item = item;
	}

	@Override
	public void onClick(View view){
		// Toggles the check. A newly checked item takes checkedCount before it is incremented,
		// giving 0, 1, 2 in tap order. Unchecking leaves the checkOrder and the counter unchanged.
		this.item.setChecked(!this.item.isChecked());
		if(this.item.isChecked() == true) {
			this.item.setCheckOrder(adapter.checkedCount++);
		}
		
		this.adapter.notifyDataSetChanged();
	}
}
