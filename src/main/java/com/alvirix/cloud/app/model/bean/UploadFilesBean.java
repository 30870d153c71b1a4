/*
 * Holds a list of file token strings, with plain accessors and a toString that prints the list, or
 * fileTokens=null before it is set.
 */
package com.alvirix.cloud.app.model.bean;

import java.util.List;

/**
 * 上传文件列表的对象
 */
public class UploadFilesBean {
    private List<String> fileTokens;

    public List<String> getFileTokens() {
        return fileTokens;
    }

    public void setFileTokens(List<String> fileTokens) {
        this.fileTokens = fileTokens;
    }

    @Override
    public String toString() {
        return "UploadFilesBean{" +
                "fileTokens=" + fileTokens +
                '}';
    }
}
