// Stand-in for the app maker's com.lib.screening DeviceInfo (library not available): a DLNA renderer the manager knows of.
package com.lib.screening.bean;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;

public class DeviceInfo {

    private final Device device;

    public DeviceInfo(Device device) {
        this.device = device;
    }

    /** A renderer known by its friendly name. */
    public DeviceInfo(String friendlyName) {
        this(new Device(new DeviceDetails(friendlyName)));
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "DeviceInfo{name=" + device.getDetails().getFriendlyName() + "}";
    }
}
