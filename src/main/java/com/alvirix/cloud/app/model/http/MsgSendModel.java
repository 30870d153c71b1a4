package com.alvirix.cloud.app.model.http;

import com.alvirix.cloud.app.model.BaseModel;

/**
 * 消息发送: data.messageId and data.createAt (s) of the message sent.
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
