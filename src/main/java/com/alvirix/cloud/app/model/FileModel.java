package com.alvirix.cloud.app.model;

import com.alvirix.cloud.app.R;

/**
 * 通讯录树中的人员节点: the same fields as a unit, shown as a person row.
 */
public class FileModel extends DirModel {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_treeview_leaf;
    }
}
