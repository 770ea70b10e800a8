/*
 * Entry that pairs a path with an int sort order, next to the inherited text.
 */
package com.cyrotro.weizhuanquan.adapter.model;

public class TagBean extends BaseBean {
    private String path;
    /**
     * This value is 0 until setSortOrder is called.
     */
    private int sortOrder;

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
