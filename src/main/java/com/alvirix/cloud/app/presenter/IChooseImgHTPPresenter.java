/*
 * Declares a presenter contract whose single call opens an album to choose images.
 */
package com.alvirix.cloud.app.presenter;

public interface IChooseImgHTPPresenter {

    /**
     *  进入Album选择图片
     */
    void chooseImg();

}
