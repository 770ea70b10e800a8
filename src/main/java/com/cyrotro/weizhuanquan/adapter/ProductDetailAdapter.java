/*
 * Adapter of StatusBean images where a tap toggles a check mark and a long press opens the image
 * in ImgGalleryActivity. getView binds each cell through a cached PicHolder and attaches new check
 * and long-press listeners tied to the current item. The check listener updates the item, takes
 * and bumps the shared checkedCount, and calls notifyDataSetChanged, which re-runs getView so
 * checkIcon reflects the new state.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.adapter.model.StatusBean;
import com.cyrotro.weizhuanquan.util.UiHelper;

import java.util.ArrayList;

public class ProductDetailAdapter extends BaseAdapter{

	private ArrayList items;
	/**
	 * Next check order handed out by PicCheckClickListener. It is package-private so the listener
	 * can increment it, and the shown code never lowers it.
	 */
	int checkedCount = 0;
	Activity activity;
	
	public ProductDetailAdapter(ArrayList items, Activity activity){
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
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup){
		View view = convertView;
		PicHolder holder;
		if(view == null){
			view = LayoutInflater.from(this.activity).inflate(R.layout.adapter_item_pic_product_detail, null);
			
			holder = new PicHolder(this);
			holder.image = (ImageView) view.findViewById(R.id.iv_item_image);
			holder.checkIcon = (ImageView)view.findViewById(R.id.iv_is_check);
			
			view.setTag(holder);
		} else {
			holder = (PicHolder) view.getTag();
		}
		
		StatusBean item = (StatusBean) this.items.get(position);
		
		// getUrl() is the image path. When it is null, no load is made and a recycled view keeps
		// its old image.
		if(item.getUrl() != null) UiHelper.loadThumbnail(this.activity, holder.image, item.getUrl());

		if(item.isChecked() == true) holder.checkIcon.setVisibility(View.VISIBLE);
		else holder.checkIcon.setVisibility(View.GONE);
		
		// New listeners are set on every bind so a recycled cell acts on its current item, not the
		// one it showed before.
		holder.image.setOnClickListener(new PicCheckClickListener(this, item));
		holder.image.setOnLongClickListener(new PicLongClickListener(this, item));
		
		return view;
	}
}
