/*
 * Shows OrderBean products as rows with a title and thumbnail, reusing inflated rows through a
 * ProductHolder tag and opening the product's detail screen on a thumbnail tap.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.adapter.model.OrderBean;
import com.cyrotro.weizhuanquan.util.UiHelper;

import java.util.ArrayList;

/**
 * List of OrderBean products. getName() is shown as the title and getCoverImgUrl() is loaded as the
 * thumbnail.
 */
public class ProductListAdapter extends BaseAdapter {

	private ArrayList items;
	Activity activity;
	
	public ProductListAdapter(ArrayList items, Activity activity){
		// A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
		this.items = items == null ? new ArrayList(): items;
		this.activity = activity;
	}

	public int getCount(){
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup){
		View view = convertView;
		ProductHolder holder;
		// Views are looked up once at inflation; a recycled row reuses the holder from its tag.
		if(view == null){
			view = LayoutInflater.from(this.activity).inflate(R.layout.adapter_item_product_list, null);
			
			holder = new ProductHolder(this);
			holder.image = (ImageView) view.findViewById(R.id.iv_item_image);
			holder.title = (TextView) view.findViewById(R.id.tv_item_title);
			
			view.setTag(holder);
		} else {
			holder = (ProductHolder) view.getTag();
		}
		
		OrderBean product = (OrderBean) this.items.get(position);
		
		holder.title.setText(product.getName());
		// When getCoverImgUrl() is null, no load is made and a recycled row keeps its previous image.
		if(product.getCoverImgUrl() != null) UiHelper.loadThumbnail(this.activity, holder.image, product.getCoverImgUrl());
		
		// Only the image is clickable; a new listener on each bind ties the click to this row's
		// current product.
		holder.image.setOnClickListener(new ProductClickListener(this, product));
		
		return view;
	}
}
