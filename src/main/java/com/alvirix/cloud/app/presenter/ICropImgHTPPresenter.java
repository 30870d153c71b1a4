package com.alvirix.cloud.app.presenter;

public interface ICropImgHTPPresenter {

    /**
     * 加载并显示图片
     *
     * @param imgPath
     */
    void loadImg(String imgPath);

    /**
     * 上传图片
     *
     * @param imgPath
     */
    void uploadImg(String imgPath);

    /**
     * The time stamp is passed as a String, not a number.
     */
    void commitSkipTime(String timeStap);
}
