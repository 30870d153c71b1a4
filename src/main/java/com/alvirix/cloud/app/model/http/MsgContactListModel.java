package com.alvirix.cloud.app.model.http;

import com.alvirix.cloud.app.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联系人列表: the top level holds one group per tab (type "tree" or "flat"); below it, entries of
 * type "user" are people (index is the user id) and any other type is a unit (index its id).
 */
public class MsgContactListModel extends BaseModel {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private String type;
        private String role;
        private long index;
        private String unitName;
        private String firstLetter;
        private ArrayList<DataBean> children;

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

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public ArrayList<DataBean> getChildren() {
            return children;
        }

        public void setChildren(ArrayList<DataBean> children) {
            this.children = children;
        }
    }
}
