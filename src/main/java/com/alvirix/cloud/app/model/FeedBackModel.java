/*
 * Extends BaseModel with one FeedBackSNBean payload, held in data and exposed through plain
 * getData and setData.
 */
package com.alvirix.cloud.app.model;

import com.alvirix.cloud.app.model.bean.FeedBackSNBean;

public class FeedBackModel extends BaseModel {

    private FeedBackSNBean data;

    public FeedBackSNBean getData() {
        return data;
    }

    public void setData(FeedBackSNBean data) {
        this.data = data;
    }
}
