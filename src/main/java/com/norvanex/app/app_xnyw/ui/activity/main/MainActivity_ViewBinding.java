/*
 * Binds MainActivity's container frame and tab host from a source view by id, and clears them
 * again on unbind.
 */
package com.norvanex.app.app_xnyw.ui.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;
import com.lib.core.view.TabFragmentHost;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type,
    // naming the field in its message.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.m_container, "field 'mContainer'", FrameLayout.class);
    target.mTabHost = Utils.findRequiredViewAsType(source, R.id.mTabHost, "field 'mTabHost'", TabFragmentHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTabHost = null;
  }
}
