// Stand-in for the app maker's com.lib.screening DLNAManager (library not available): a plain DLNA service over an in-memory registry of renderers (addDevice), reported to the registry listeners.
package com.lib.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lib.screening.bean.DeviceInfo;
import com.lib.screening.listener.DLNARegistryListener;
import com.lib.screening.listener.DLNAStateCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Callbacks run on the main thread. Calls before init() do nothing. */
public final class DLNAManager {

    private static final String TAG = "DLNAManager";
    private static final DLNAManager INSTANCE = new DLNAManager();
    /** The renderers "on the network". */
    private static final List<DeviceInfo> DEVICES = new CopyOnWriteArrayList<DeviceInfo>();
    private static boolean debug;

    private final List<DLNARegistryListener> listeners = new CopyOnWriteArrayList<DLNARegistryListener>();
    private volatile Context context;

    private DLNAManager() {
    }

    public static DLNAManager getInstance() {
        return INSTANCE;
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Puts a renderer on the network; registered listeners of an initialised manager hear of it. */
    public static void addDevice(DeviceInfo device) {
        if (device != null && !DEVICES.contains(device)) {
            DEVICES.add(device);
            INSTANCE.searchDevices();
        }
    }

    /** Takes every renderer off the network. */
    public static void clearDevices() {
        DEVICES.clear();
        INSTANCE.searchDevices();
    }

    static boolean hasDevice(DeviceInfo device) {
        return DEVICES.contains(device);
    }

    public void init(Context context, final DLNAStateCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (debug) Log.d(TAG, "init");
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onConnected();
                }
            });
        }
    }

    /** Registers a listener; an initialised manager reports the current renderers to it at once. */
    public void registerListener(final DLNARegistryListener listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        if (context != null) report(listener);
    }

    public void unregisterListener(DLNARegistryListener listener) {
        if (listener != null) listeners.remove(listener);
    }

    public void searchDevices() {
        if (context == null) {
            if (debug) Log.d(TAG, "searchDevices before init: ignored");
            return;
        }
        for (DLNARegistryListener l : listeners) report(l);
    }

    public void refreshDevices() {
        searchDevices();
    }

    public void destroy() {
        listeners.clear();
        context = null;
        if (debug) Log.d(TAG, "destroy");
    }

    private void report(final DLNARegistryListener listener) {
        final List<DeviceInfo> copy = new ArrayList<DeviceInfo>(DEVICES);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onDeviceChanged(copy);
            }
        });
    }

    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
