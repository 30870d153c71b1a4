package com.alvirix.cloud.app.utils;

import android.content.Context;
import android.util.SparseIntArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.alvirix.cloud.app.CloudApplication;

/**
 * JPush alias operations. Action 2 sets the alias, action 5 asks for the current one; the push
 * SDK answers through receiver.PushAliasReceiver, and the alias a get reports is handed to
 * CloudApplication.onGetJPushAlias.
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_SET = 2;
    public static final int ACTION_GET = 5;
    /** Numbers each request; callers increase it before every handleAction. */
    public static int sequence = 1;
    private static TagAliasOperatorHelper sInstance;
    private final SparseIntArray mActions = new SparseIntArray();

    public static TagAliasOperatorHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TagAliasOperatorHelper();
        }
        return sInstance;
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        mActions.put(sequence, tagAliasBean.action);
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_GET:
                JPushInterface.getAlias(context, sequence);
                break;
            default:
                mActions.delete(sequence);
                break;
        }
    }

    /**
     * The push SDK's answer to request jPushMessage.getSequence().
     */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int action = mActions.get(jPushMessage.getSequence());
        mActions.delete(jPushMessage.getSequence());
        if (action == ACTION_GET && jPushMessage.getErrorCode() == 0) {
            CloudApplication.getInstance().onGetJPushAlias(jPushMessage.getAlias());
        }
    }
}
