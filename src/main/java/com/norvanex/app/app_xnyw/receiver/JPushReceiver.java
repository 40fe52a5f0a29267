/*
 * Receives JPush SDK callbacks and logs the ones of interest under the "jiguang" tag. The
 * registration id is logged as-is, while alias and tag operation results are serialized with
 * JsonUtils.toJson before logging. Opening a notification only passes through to the superclass.
 * Each override calls super first, so the SDK's own handling still runs before the logging.
 */
package com.norvanex.app.app_xnyw.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.lib.core.utils.JsonUtils;

public class JPushReceiver extends JPushMessageReceiver {
    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        Log.d("jiguang", "onRegister = " + registrationId);

    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // The whole JPushMessage is written as JSON, so the log shows the operation's full result
        // object rather than one field.
        Log.d("jiguang", "onAliasOperatorResult = " + JsonUtils.toJson(jPushMessage));
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        Log.d("jiguang", "onTagOperatorResult =  " + JsonUtils.toJson(jPushMessage));
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
    }
}
