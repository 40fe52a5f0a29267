/*
 * Binds the banner and view pager of a WelcomeActivity by id and nulls them on unbind; each
 * instance may be unbound only once.
 */
package com.norvanex.app.app_xnyw.ui.activity.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;
import com.youth.banner.Banner;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        // Throws if an id is absent or the found view is not of the requested type, naming the
        // field in the message.
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.m_banner, "field 'mBanner'", Banner.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.m_view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBanner = null;
        target.mViewPager = null;
    }
}
