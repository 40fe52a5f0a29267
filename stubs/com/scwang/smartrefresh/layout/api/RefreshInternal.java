// Stand-in for SmartRefreshLayout 1.x RefreshInternal (library not served at the version called): what SmartRefreshLayout asks of a header or footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Called when refreshing ends; returns how long (ms) to keep the finished state shown. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
