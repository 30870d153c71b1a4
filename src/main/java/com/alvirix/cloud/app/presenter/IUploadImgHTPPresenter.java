package com.alvirix.cloud.app.presenter;

import java.io.File;

/**
 * Each upload call carries both the OCR URL and the file.
 */
public interface IUploadImgHTPPresenter {

    /**
     * 上传图片
     *
     * @param ocrUrl
     * @param file
     */
    void uploadImg(String ocrUrl, File file);


}
