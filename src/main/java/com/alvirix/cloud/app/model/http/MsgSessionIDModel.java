package com.alvirix.cloud.app.model.http;

import com.alvirix.cloud.app.model.BaseModel;

/**
 * 会话创建: data.type (CHAT_ALONE or CHAT_GROUP) and data.sessionId.
 */
public class MsgSessionIDModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String type;
        private String sessionId;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
