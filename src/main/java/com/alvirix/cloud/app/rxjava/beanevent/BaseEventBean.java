package com.alvirix.cloud.app.rxjava.beanevent;

/**
 * A bus event: a code telling receivers what happened, and its text.
 */
public class BaseEventBean {
    private int code;
    private String data;

    public BaseEventBean(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }
}
