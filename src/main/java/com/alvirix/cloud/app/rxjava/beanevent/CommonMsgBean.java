package com.alvirix.cloud.app.rxjava.beanevent;

/**
 * Generic bus event that receivers tell apart by code, e.g. 20000 for network loss.
 */
public class CommonMsgBean extends BaseEventBean {
    /**
     * 通用消息参数（可以作为通用消息在类中自己过滤）
     *
     * @param code
     * @param data
     */
    public CommonMsgBean(int code, String data) {
        super(code, data);
    }
}
