package com.alvirix.cloud.app.view;

/**
 * 上传图片 HTP 回调
 */
public interface IUploadImgHTPView {

    /**
     * imgUrl is the server path of the uploaded image when success.
     */
    void onUploadImg(boolean success , String imgUrl);

}
