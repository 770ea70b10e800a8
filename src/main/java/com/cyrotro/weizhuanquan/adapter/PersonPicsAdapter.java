/*
 * Binds TaskBean entries to album rows that show up to four images, a description, an image count
 * and a date label. getView fills a cached PersonPicsHolder and loads images through
 * UiHelper.loadImageRecycled with one shared AQuery. It hides the date when the row's
 * CommonUtils.formatDate string matches that of the row above, of the nearest earlier recorded
 * row, or, for row 0, of today. timeByPosition carries state between calls, so a row's label can
 * depend on which rows were bound before it.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyrotro.weizhuanquan.PersonPicsActivity;
import com.cyrotro.weizhuanquan.R;
import com.cyrotro.weizhuanquan.adapter.model.TaskBean;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.UiHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

public class PersonPicsAdapter extends BaseAdapter {

	/**
	 * Maps a position to its createdTime for each row bound with a nonzero time. Entries are added
	 * on every bind and are not removed here. The ascending key order of the TreeMap is what the
	 * backward lookup in getView relies on.
	 */
	private TreeMap<Integer, Long> timeByPosition = new TreeMap<Integer, Long>();
	private ArrayList items;
	private PersonPicsActivity activity;
	private AQuery query;

	public PersonPicsAdapter(ArrayList items, PersonPicsActivity activity) {
		this.items = items == null ? new ArrayList() : items;
		this.activity = activity;
		this.query = new AQuery(activity);
	}

	/**
	 * When true, row 0 created today is labelled 今天 instead of having its date hidden.
	 */
	private boolean showToday;
	
	public void setShowToday(boolean state){
		showToday = state;
	}
	
	public int getCount() {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View view = convertView;

		// Same as position < size; for an out-of-range position the convertView is returned
		// untouched.
		if (position + 1 <= this.items.size()) {
			PersonPicsHolder holder;
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.adapter_item_person_pics, null);

				holder = new PersonPicsHolder(this);
				holder.pic1 = (ImageView) view
						.findViewById(R.id.iv_pics_item_01);
				holder.pic2 = (ImageView) view
						.findViewById(R.id.iv_pics_item_02);
				holder.pic3 = (ImageView) view
						.findViewById(R.id.iv_pics_item_03);
				holder.pic4 = (ImageView) view
						.findViewById(R.id.iv_pics_item_04);
				holder.panelRight = (LinearLayout) view
						.findViewById(R.id.ll_pics_item_panel_right);
				holder.dayText = (TextView) view.findViewById(R.id.tv_time_day);
				holder.monthText = (TextView) view
						.findViewById(R.id.tv_time_month);
				holder.titleText = (TextView) view
						.findViewById(R.id.tv_msg_title);
				holder.tipsText = (TextView) view.findViewById(R.id.tv_msg_tips);

				view.setTag(holder);
			} else {
				holder = (PersonPicsHolder) view.getTag();
			}

			TaskBean albumItem = (TaskBean) this.items.get(position);

			// Resets the optional slots so a recycled row does not show the previous item's
			// images; the size checks below reopen only as many as needed, and pic1 is never
			// hidden. Example: three urls show pic1, panelRight, pic2 and pic3, leave pic4 gone,
			// and the tips read 共3张.
			holder.panelRight.setVisibility(View.GONE);
			holder.pic2.setVisibility(View.GONE);
			holder.pic3.setVisibility(View.GONE);
			holder.pic4.setVisibility(View.GONE);
			
			Log.d("devlog", "getView -- " + position);
			
			if (albumItem.getImageUrls().size() > 0) {
				UiHelper.loadImageRecycled(this.activity, query, holder.pic1,
						albumItem.getImageUrls().get(0), view, viewGroup, position);
			}
			if (albumItem.getImageUrls().size() > 1) {
				holder.panelRight.setVisibility(View.VISIBLE);
				holder.pic2.setVisibility(View.VISIBLE);
				UiHelper.loadImageRecycled(this.activity, query, holder.pic2,
						albumItem.getImageUrls().get(1), view, viewGroup, position);
			}
			if (albumItem.getImageUrls().size() > 2) {
				holder.pic3.setVisibility(View.VISIBLE);
				UiHelper.loadImageRecycled(this.activity, query, holder.pic3,
						albumItem.getImageUrls().get(2), view, viewGroup, position);
			}
			if (albumItem.getImageUrls().size() > 3) {
				holder.pic4.setVisibility(View.VISIBLE);
				UiHelper.loadImageRecycled(this.activity, query, holder.pic4,
						albumItem.getImageUrls().get(3), view, viewGroup, position);
			}
			

			long time = albumItem.getCreatedTime();

			// A zero time hides both date labels and is not recorded in timeByPosition.
			if (time == 0) {
				holder.dayText.setVisibility(View.GONE);
				holder.monthText.setVisibility(View.GONE);
			} else {
				timeByPosition.put(position, time);

				Date createTime = new Date(albumItem.getCreatedTime());
				holder.dayText.setText(CommonUtils.formatDay(createTime));
				holder.monthText.setText(CommonUtils
						.formatChineseMonth(createTime));

				// 如果是昨天
				Date yesterday = new Date(new Date().getTime() - 24 * 60 * 60
						* 1000);
				// Yesterday is now minus 86,400,000 ms. Only the text is set here, so the
				// visibility checks below can still hide this label.
				if (CommonUtils.formatDate(createTime).equals(
						CommonUtils.formatDate(yesterday))) {
					holder.dayText.setText("昨天");
					holder.monthText.setText("");
				}

				if (position > 0) {
					TaskBean preItem = (TaskBean) this.items.get(position - 1);

					Date preTime = new Date(preItem.getCreatedTime());

					if (CommonUtils.formatDate(createTime).equals(
							CommonUtils.formatDate(preTime))) { // 时间同一天
						// 上个任务和当前任务之间同一天，不显示时间
						holder.dayText.setVisibility(View.GONE);
						holder.monthText.setVisibility(View.GONE);
					} else {

						// 上个任务和当前任务之间如果不是同一天，显示时间
						holder.dayText.setVisibility(View.VISIBLE);
						holder.monthText.setVisibility(View.VISIBLE);
					}

					// 查找当前位置之前最近一个记录过时间的位置
					Integer lastIndex = -1;
					// Keys come in ascending order and the loop stops at the first key not below
					// position, leaving lastIndex as the greatest recorded position before this
					// row, or -1. Example: row 1 has time 0 and rows 0 and 2 share a date. The
					// preItem check compares row 2 with new Date(0) and shows the label, but this
					// lookup finds key 0 and hides it again.
					Iterator<Integer> itr = timeByPosition.keySet().iterator();
					while (itr.hasNext()) {
						Integer key = itr.next();
						if (key < position) {
							lastIndex = key;
						} else {
							break;
						}
					}

					long lastTime = -1;
					if (lastIndex > -1)
						lastTime = timeByPosition.get(lastIndex);

					if (lastTime > 0) {
						Date lastDate = new Date(lastTime);
						if (CommonUtils.formatDate(createTime).equals(
								CommonUtils.formatDate(lastDate))) { // 时间同一天
							// 之前记录的任务和当前任务之间同一天，不显示时间
							holder.dayText.setVisibility(View.GONE);
							holder.monthText.setVisibility(View.GONE);
						}
					}

				} else { // 第一行，与今天比较

					Date today = new Date();
					if (CommonUtils.formatDate(createTime).equals(
							CommonUtils.formatDate(today))) { // 时间同一天
						// 当前任务是今天，不显示时间
						holder.dayText.setVisibility(View.GONE);
						holder.monthText.setVisibility(View.GONE);
					} else {

						// 当前任务不是今天，显示时间
						holder.dayText.setVisibility(View.VISIBLE);
						holder.monthText.setVisibility(View.VISIBLE);
					}

					// Runs after the visibility choice above, so it re-shows dayText with 今天 even
					// though it was just hidden; monthText stays hidden with empty text.
					if (showToday)
						if (CommonUtils.formatDate(createTime).equals(
								CommonUtils.formatDate(new Date()))) {
							holder.dayText.setText("今天");
							holder.monthText.setText("");
							holder.dayText.setVisibility(View.VISIBLE);
						}

				}
			}

			holder.titleText.setText(albumItem.getDescription());
			// The count is the full number of urls, even when more than four exist and only four
			// are shown.
			holder.tipsText.setText("共" + albumItem.getImageUrls().size() + "张");
		}

		return view;
	}
}
