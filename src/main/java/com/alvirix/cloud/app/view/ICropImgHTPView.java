package com.alvirix.cloud.app.view;

/**
 * 裁剪图片的HTTP回调
 */
public interface ICropImgHTPView {

	/**
	 * 上传裁剪到了的图片
	 *
	 * @param success 是否上传成功
	 * @param imgUrl  最终成功后在服务器的路径
	 */
	void onUploadImg(boolean success, String imgUrl);

	/**
	 * 下载图片
	 * 进行后续的操作
	 *
	 * @param success 是否下载成功
	 * @param imgUrl  最终成功后在服务器的路径
	 */
	void onLoadImg(boolean success, String imgUrl);

}
