/*
 * Holds the fields common to the answer models that extend it: a success flag and an error object
 * with a code and a message. Callers such as FeedBackActivity check isSuccess() first and read
 * getError().getMessage() only when it is false.
 */
package com.alvirix.cloud.app.model;

/**
 * The envelope of every V3 answer: {"success":true,...} or
 * {"success":false,"error":{"code":"...","message":"..."}}, where the message is shown to the user.
 */
public class BaseModel {
    private boolean success;
    /**
     * Read only on failure. FeedBackActivity shows its message in a toast.
     */
    private ErrorBean error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public static class ErrorBean {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
