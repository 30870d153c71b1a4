package com.alvirix.cloud.app.model.http;

import com.alvirix.cloud.app.model.BaseModel;

/**
 * 标记消息为已读接口
 */
public class MarkMsgAsReadModel extends BaseModel {

}
