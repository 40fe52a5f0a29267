/*
 * Binds SplashActivity's skip text view and image view from a source view, and routes clicks on
 * the skip view to onViewClicked. It keeps the target and the skip view so unbind can null the
 * activity's fields and remove the click listener.
 */
package com.norvanex.app.app_xnyw.ui.activity.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View skipView;

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'onViewClicked'");
    target.tv_skip = Utils.castView(view, R.id.tv_skip, "field 'tv_skip'", TextView.class);
    // The view is kept so unbind can remove the click listener.
    skipView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onViewClicked is not run twice by
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_skip = null;
    target.ivImage = null;

    // Removing the listener drops the view's reference to the listener, which calls the activity.
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
