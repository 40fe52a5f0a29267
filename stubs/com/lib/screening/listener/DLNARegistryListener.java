// Stand-in for the app maker's com.lib.screening DLNARegistryListener (library not available): the renderers found changed.
package com.lib.screening.listener;

import com.lib.screening.bean.DeviceInfo;

import java.util.List;

public interface DLNARegistryListener {

    void onDeviceChanged(List<DeviceInfo> devices);
}
