package com.alvirix.cloud.app.view;

/**
 * 网络回调相关接口
 */
public interface IHTPView {
}
