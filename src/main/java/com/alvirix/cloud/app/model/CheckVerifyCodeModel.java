package com.alvirix.cloud.app.model;

/**
 * 短信验证码校验
 */
public class CheckVerifyCodeModel extends BaseModel {
}
