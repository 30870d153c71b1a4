/*
 * Extends BaseModel with a list of UserProfileBean entries.
 */
package com.alvirix.cloud.app.model;

import com.alvirix.cloud.app.model.bean.UserProfileBean;

import java.util.ArrayList;
import java.util.List;

public class UserProfileModel extends BaseModel {


    /**
     * Starts as an empty list, so getData returns null only after setData(null); toString then
     * prints data=[] for the empty case.
     */
    private List<UserProfileBean> data = new ArrayList<>();

    public List<UserProfileBean> getData() {
        return data;
    }

    public void setData(List<UserProfileBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserProfileModel{" +
                "data=" + data +
                '}';
    }
}
