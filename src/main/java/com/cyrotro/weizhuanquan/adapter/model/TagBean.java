package com.cyrotro.weizhuanquan.adapter.model;

public class TagBean extends BaseBean {
    private String tagName;
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getCount() {
        return count;
    }
}
