package com.cyrotro.weizhuanquan.adapter.model;

public class StatusBean extends BaseBean {
    private String label;
    private boolean enabled;
    private int level;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLevel() {
        return level;
    }
}
