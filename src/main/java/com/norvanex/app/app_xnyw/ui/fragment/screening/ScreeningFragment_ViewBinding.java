/*
 * Wires the fragment's three Butter Knife fields to views in its layout and clears them again on
 * unbind.
 */
package com.norvanex.app.app_xnyw.ui.fragment.screening;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;

public class ScreeningFragment_ViewBinding implements Unbinder {
    private ScreeningFragment target;

    @UiThread
    public ScreeningFragment_ViewBinding(ScreeningFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has the wrong type; the quoted field name
        // goes into that error message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'mTitle'", TitleHeaderBar.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.m_refresh, "field 'mRefresh'", ImageButton.class);
        target.mDeviceListView = Utils.findRequiredViewAsType(source, R.id.m_device_list, "field 'mDeviceListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScreeningFragment target = this.target;
        // target is nulled before the fields, so a second unbind throws instead of silently
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRefresh = null;
        target.mDeviceListView = null;
    }
}
