package com.alvirix.cloud.app.model;

/**
 * 发送验证码（修改密码、手机绑定）
 */
public class SendVerifyCodeModel extends BaseModel {


}
