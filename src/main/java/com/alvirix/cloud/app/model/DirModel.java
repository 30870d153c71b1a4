package com.alvirix.cloud.app.model;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.model.http.MsgContactListModel;
import com.alvirix.cloud.app.widget.TreeRecyclerview.LayoutItemType;

/**
 * 通讯录树中的部门节点 (a contact entry shown as a unit row)
 */
public class DirModel extends MsgContactListModel.DataBean implements LayoutItemType {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_treeview_dir;
    }
}
