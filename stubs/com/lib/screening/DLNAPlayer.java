// Stand-in for the app maker's com.lib.screening DLNAPlayer (library not available): connects to a renderer of DLNAManager's registry and starts/stops casting, reporting through the callbacks.
package com.lib.screening;

import android.content.Context;

import com.lib.screening.bean.DeviceInfo;
import com.lib.screening.bean.MediaInfo;
import com.lib.screening.listener.DLNAControlCallback;
import com.lib.screening.listener.DLNADeviceConnectListener;

import org.fourthline.cling.model.action.ActionInvocation;

/** Callbacks run on the main thread. */
public class DLNAPlayer {

    private DeviceInfo device;
    private MediaInfo media;
    private DLNADeviceConnectListener connectListener;

    public DLNAPlayer(Context context) {
    }

    public void setConnectListener(DLNADeviceConnectListener listener) {
        this.connectListener = listener;
    }

    /** Connects to a renderer; one that is not in DLNAManager's registry fails. */
    public void connect(final DeviceInfo device) {
        if (device == null) return;
        final boolean found = DLNAManager.hasDevice(device);
        if (found) {
            this.device = device;
        }
        final DLNADeviceConnectListener l = connectListener;
        if (l == null) return;
        DLNAManager.runOnMain(new Runnable() {
            @Override
            public void run() {
                l.onConnect(device, found ? DLNADeviceConnectListener.CONNECT_INFO_CONNECT_SUCCESS
                        : DLNADeviceConnectListener.CONNECT_INFO_CONNECT_FAILURE);
            }
        });
    }

    public void setDataSource(MediaInfo media) {
        this.media = media;
    }

    /** Casts the data source to the connected renderer. */
    public void start(DLNAControlCallback callback) {
        if (device == null) {
            fail(callback, "SetAVTransportURI", DLNAControlCallback.ERROR_CODE_NO_DEVICE, "no device connected");
        } else if (media == null || media.getUri() == null) {
            fail(callback, "SetAVTransportURI", DLNAControlCallback.ERROR_CODE_NO_MEDIA, "no media to play");
        } else {
            succeed(callback, "Play");
        }
    }

    public void stop(DLNAControlCallback callback) {
        if (device == null) {
            fail(callback, "Stop", DLNAControlCallback.ERROR_CODE_NO_DEVICE, "no device connected");
        } else {
            succeed(callback, "Stop");
        }
    }

    public void destroy() {
        device = null;
        media = null;
        connectListener = null;
    }

    private static void succeed(final DLNAControlCallback callback, final String action) {
        if (callback == null) return;
        DLNAManager.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ActionInvocation(action));
            }
        });
    }

    private static void fail(final DLNAControlCallback callback, final String action, final int code, final String msg) {
        if (callback == null) return;
        DLNAManager.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new ActionInvocation(action), code, msg);
            }
        });
    }
}
