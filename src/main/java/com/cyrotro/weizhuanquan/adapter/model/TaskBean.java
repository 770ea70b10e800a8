/*
 * Task entry holding an id, a creation time stored as a long, a description and a list of image
 * URL strings.
 */
package com.cyrotro.weizhuanquan.adapter.model;

import java.util.ArrayList;

public class TaskBean extends BaseBean {
	private String id;
	private long createdTime;
	private String description;
	private ArrayList<String> imageUrls;
	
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

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getImageUrls() {
		// The list is created on first access, so getImageUrls never returns null. Callers add to
		// the bean's own list, and their changes stay with the bean.
		if (imageUrls == null) imageUrls = new ArrayList();
		return imageUrls;
	}

	public String getDescription() {
		return description;
	}
}
