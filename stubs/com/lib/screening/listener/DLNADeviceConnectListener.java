// Stand-in for the app maker's com.lib.screening DLNADeviceConnectListener (library not available): a renderer was connected or dropped.
package com.lib.screening.listener;

import com.lib.screening.bean.DeviceInfo;

public interface DLNADeviceConnectListener {

    int CONNECT_INFO_CONNECT_SUCCESS = 100000;
    int CONNECT_INFO_CONNECT_FAILURE = 100001;

    void onConnect(DeviceInfo device, int errorCode);

    void onDisconnect(DeviceInfo device, int type, int errorCode);
}
