package com.alvirix.cloud.app.model;

/**
 * 重置密码接口
 */
public class ResetPwdModel extends BaseModel {
}
