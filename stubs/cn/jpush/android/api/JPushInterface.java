// Stand-in for JPush's JPushInterface (the client SDK is not served; io.github.jpush is the server SDK): a plain push service that keeps a registration id and reports alias/tag results to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Results go, like the real SDK's, as a broadcast of {@link #ACTION_RECEIVE_MESSAGE} (category = the
 * app's package) to the receivers the app's manifest declares for it; JPushMessageReceiver.onReceive
 * hands them to onRegister / onAliasOperatorResult / onTagOperatorResult by {@link #EXTRA_OPERATION}.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String OP_REGISTER = "register";
    public static final String OP_ALIAS = "alias";
    public static final String OP_TAGS = "tags";
    public static final String OP_NOTIFICATION_OPENED = "notification_opened";

    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Starts the service: the app's receiver gets onRegister with the registration id. */
    public static void init(Context context) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_OPERATION, OP_REGISTER);
        intent.putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(context));
        deliver(context, intent);
    }

    /** A stable id for this installation, kept in SharedPreferences. */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_OPERATION, OP_ALIAS);
        intent.putExtra(EXTRA_MESSAGE, new JPushMessage(sequence, 0, alias, null));
        deliver(context, intent);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags == null ? new HashSet<String>() : new HashSet<String>(tags)).apply();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_OPERATION, OP_TAGS);
        intent.putExtra(EXTRA_MESSAGE, new JPushMessage(sequence, 0, null, tags));
        deliver(context, intent);
    }

    private static SharedPreferences prefs(Context context) {
        return appContext(context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private static void deliver(Context context, Intent extras) {
        Context app = appContext(context);
        String pkg = app.getPackageName();
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).addCategory(pkg).setPackage(pkg);
        intent.putExtras(extras);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (debug) Log.d(TAG, extras.getStringExtra(EXTRA_OPERATION) + " -> " + (receivers == null ? 0 : receivers.size()) + " receiver(s)");
        if (receivers == null || receivers.isEmpty()) {
            app.sendBroadcast(intent);
            return;
        }
        for (ResolveInfo ri : receivers) {
            Intent explicit = new Intent(intent);
            explicit.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
            app.sendBroadcast(explicit);
        }
    }
}
