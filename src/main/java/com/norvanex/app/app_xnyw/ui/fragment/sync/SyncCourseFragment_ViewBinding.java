/*
 * Binds the fragment's four view fields to views found by id in the given root view, and unbinds
 * them by setting the fields back to null. The constructor throws when a required id is missing or
 * has the wrong type, so all four fields are set once it returns.
 */
package com.norvanex.app.app_xnyw.ui.fragment.sync;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.norvanex.app.app_xnyw.R;

public class SyncCourseFragment_ViewBinding implements Unbinder {
    private SyncCourseFragment target;


    @UiThread
    public SyncCourseFragment_ViewBinding(SyncCourseFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", SegmentTabLayout.class);
        target.mTabViewPager = Utils.findRequiredViewAsType(source, R.id.mTabViewPager, "field 'mTabViewPager'", ViewPager.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.mBack, "field 'mBack'", ImageView.class);
        target.mGradeSwitch = Utils.findRequiredViewAsType(source,R.id.mGradeSwitch, "field 'mGradeSwitch'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SyncCourseFragment target = this.target;
        // Unbinding works only once: the target reference is cleared first, so a second call finds
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mTabViewPager = null;
        target.mBack = null;
        target.mGradeSwitch = null;
    }
}
