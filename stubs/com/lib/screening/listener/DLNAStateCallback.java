// Stand-in for the app maker's com.lib.screening DLNAStateCallback (library not available): the DLNA service came up or went away.
package com.lib.screening.listener;

public interface DLNAStateCallback {

    void onConnected();

    void onDisconnected();
}
