/*
 * One class serves both lists: origin entries fill id and chandi, category entries fill name, and
 * the fields a list does not use stay null.
 */
package com.quanelio.xiagu360.main.dataset;

/**
 * 一个产地（id、chandi）或一个分类（name）；selected 只在本地标记选中
 */
public class MainHangYeDetailBean {

    private String id;
    private String chandi;
    private String name;
    /**
     * Defaults to false, so every newly bound entry starts unselected until setSelected is called.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getChandi() {
        return chandi;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
