// Stand-in for JPush's JPushMessageReceiver (the client SDK is not served): receives JPushInterface's results and hands each to its callback.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String op = intent.getStringExtra(JPushInterface.EXTRA_OPERATION);
        if (JPushInterface.OP_REGISTER.equals(op)) {
            onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.OP_ALIAS.equals(op)) {
            onAliasOperatorResult(context, (JPushMessage) intent.getSerializableExtra(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.OP_TAGS.equals(op)) {
            onTagOperatorResult(context, (JPushMessage) intent.getSerializableExtra(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.OP_NOTIFICATION_OPENED.equals(op)) {
            onNotifyMessageOpened(context, (NotificationMessage) intent.getSerializableExtra(JPushInterface.EXTRA_MESSAGE));
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
