package com.alvirix.cloud.app.model;

/**
 * 修改密码接口
 */
public class ModifyPwdModel extends BaseModel {
}
