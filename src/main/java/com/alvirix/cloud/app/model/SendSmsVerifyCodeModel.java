package com.alvirix.cloud.app.model;

/**
 * 发送短信登录验证码接口
 */
public class SendSmsVerifyCodeModel extends BaseModel {
}
