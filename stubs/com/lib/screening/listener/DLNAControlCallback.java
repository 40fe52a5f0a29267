// Stand-in for the app maker's com.lib.screening DLNAControlCallback (library not available): the outcome of a renderer action.
package com.lib.screening.listener;

import org.fourthline.cling.model.action.ActionInvocation;

public interface DLNAControlCallback {

    int ERROR_CODE_NO_DEVICE = -1;
    int ERROR_CODE_NO_MEDIA = -2;

    void onSuccess(ActionInvocation invocation);

    void onReceived(ActionInvocation invocation, Object... extra);

    void onFailure(ActionInvocation invocation, int errorCode, String errorMsg);
}
