package com.alvirix.cloud.app.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alvirix.cloud.app.utils.TagAliasOperatorHelper;

/**
 * Hears the push SDK's answers to alias operations (registered in the manifest).
 */
public class PushAliasReceiver extends JPushMessageReceiver {
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
    }
}
