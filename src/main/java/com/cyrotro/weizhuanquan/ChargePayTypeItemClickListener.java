/*
 * Makes the clicked charge type the only checked one, copies its id and price into currentType and
 * the amount text, then redraws the list.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;
import android.widget.AdapterView;

import com.cyrotro.weizhuanquan.adapter.model.DetailBean;

class ChargePayTypeItemClickListener implements AdapterView.OnItemClickListener {

	final ChargeActivity activity;

	ChargePayTypeItemClickListener(ChargeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes activity.items directly, so the adapter's rows must match that list one
		// to one.
		DetailBean bean = activity.items.get(position);
		if(!bean.isChecked()){
			for(DetailBean item : activity.items){
				item.setChecked(false);
			}
			bean.setChecked(true);
		}
		activity.currentType = bean.getVipId();
		activity.customAmountView.setText(bean.getPrice());
		activity.adapter.notifyDataSetChanged();
	}

}
