/*
 * Declares one no-argument callback, onChooseImg, for implementers to receive.
 */
package com.alvirix.cloud.app.view;

public interface IChooseImgHTP {

	void onChooseImg();

}
