package com.cyrotro.weizhuanquan.adapter.model;

import java.util.ArrayList;

public class TaskBean extends BaseBean {
	private String id;
	private long createdTime;
	private String note;
	private ArrayList<String> items;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public ArrayList<String> getItems() {
		if (items == null) items = new ArrayList();
		return items;
	}

	public String getNote() {
		return note;
	}
}
