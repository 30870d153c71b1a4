package com.alvirix.cloud.app.presenter;

import java.io.File;

/**
 * Each upload call carries both the OCR URL and the file.
 */
public interface IUploadImgHTPPresenter {

    /**
     * 上传图片
     *
     * @param taskID
     * @param file
     */
    void uploadImg(String taskID, File file);


}
