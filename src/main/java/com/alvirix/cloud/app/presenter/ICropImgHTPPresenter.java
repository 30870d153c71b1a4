package com.alvirix.cloud.app.presenter;

public interface ICropImgHTPPresenter {

    /**
     * 加载并显示图片
     *
     * @param taskID
     */
    void loadImg(String taskID);

    /**
     * 上传图片
     *
     * @param taskID
     */
    void uploadImg(String taskID);

    /**
     * Tells the server that the current area is skipped.
     */
    void commitSkipTime(String taskID);
}
