package com.alvirix.cloud.app.model;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.widget.TreeRecyclerview.LayoutItemType;

/**
 * 通讯录树中的部门节点 (a contact entry shown as a unit row)
 */
public class DirModel implements LayoutItemType {
    private String name;
    private String type;
    private String role;
    private long index;
    private String unitName;
    private String firstLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_treeview_dir;
    }
}
