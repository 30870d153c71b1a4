package com.alvirix.cloud.app.model;

/**
 * 绑定手机号
 */
public class BindPhoneModel extends BaseModel {
}
