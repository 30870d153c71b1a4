package cn.jpush.android.api;

import android.content.Intent;

/**
 * Stand-in for the JPush client SDK: the result of an alias operation.
 */
public class JPushMessage {
    static final String SEQUENCE = "sequence";
    static final String ALIAS = "alias";
    private final int sequence;
    private final String alias;

    public JPushMessage(Intent intent) {
        sequence = intent.getIntExtra(SEQUENCE, 0);
        alias = intent.getStringExtra(ALIAS);
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return 0;
    }
}
