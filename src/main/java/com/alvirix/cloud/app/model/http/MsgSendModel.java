package com.alvirix.cloud.app.model.http;

import com.alvirix.cloud.app.model.BaseModel;

/**
 * 消息id (message.send, message.init): data.messageId, and for a sent message data.createAt (s).
 */
public class MsgSendModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private long messageId;
        private long createAt;

        public long getMessageId() {
            return messageId;
        }

        public void setMessageId(long messageId) {
            this.messageId = messageId;
        }

        public long getCreateAt() {
            return createAt;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }
    }
}
