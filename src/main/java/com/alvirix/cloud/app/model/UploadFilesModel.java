/*
 * Extends BaseModel with an UploadFilesBean payload.
 */
package com.alvirix.cloud.app.model;

import com.alvirix.cloud.app.model.bean.UploadFilesBean;

/**
 * 上传文件
 */
public class UploadFilesModel extends BaseModel {

    private UploadFilesBean data;

    public UploadFilesBean getData() {
        return data;
    }

    public void setData(UploadFilesBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Appends the inherited isSuccess() value straight after the data text, with no separator
        // before the word success.
        return "UploadFilesModel{" +
                "data=" + data + "success" + isSuccess() +
                '}';
    }
}
