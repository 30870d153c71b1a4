/*
 * Serializable BaseModel subtype holding a list of RolesBean entries plus an int index, with plain
 * accessors and a toString that shows only the roles.
 */
package com.alvirix.cloud.app.model;

import com.alvirix.cloud.app.model.bean.RolesBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 身份列表
 */
public class RolesListModel extends BaseModel implements Serializable {
    private int index;
    private ArrayList<RolesBean> roles;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ArrayList<RolesBean> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<RolesBean> roles) {
        this.roles = roles;
    }

    @Override
    public String toString() {
        // Both branches produce the same text: a null list prints as roles=null, and index never
        // appears in the output.
        if (roles != null) {
            return "RolesListModel{" +
                    "roles=" + roles.toString() +
                    '}';
        } else {
            return "RolesListModel{" +
                    "roles=" + roles +
                    '}';
        }
    }
}
