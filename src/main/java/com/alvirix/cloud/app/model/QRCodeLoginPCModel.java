package com.alvirix.cloud.app.model;

/**
 * 扫描二维码登录PC端的接口
 */
public class QRCodeLoginPCModel extends BaseModel {
}
