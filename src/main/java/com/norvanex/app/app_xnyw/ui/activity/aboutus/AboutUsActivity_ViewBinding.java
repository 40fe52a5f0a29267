/*
 * Binds AboutUsActivity's five view fields from a root view and clears them again on unbind. The
 * constructor looks up each field by view id and casts it to its declared type. The field name is
 * passed along so that a missing view can be reported by name. unbind nulls the stored activity
 * before clearing the fields.
 */
package com.norvanex.app.app_xnyw.ui.activity.aboutus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;

public class AboutUsActivity_ViewBinding implements Unbinder {
  private AboutUsActivity activity;

  @UiThread
  public AboutUsActivity_ViewBinding(AboutUsActivity activity, View view) {
    this.activity = activity;

    activity.mTitle = Utils.findRequiredViewAsType(view, R.id.m_title, "field 'mTitle'", TitleHeaderBar.class);
    activity.tvVersion = Utils.findRequiredViewAsType(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
    activity.tvUpdateBtn = Utils.findRequiredViewAsType(view, R.id.tv_update_btn, "field 'tvUpdateBtn'", TextView.class);
    activity.mUserAgreement = Utils.findRequiredViewAsType(view, R.id.m_user_agreement, "field 'mUserAgreement'", TextView.class);
    activity.mPrivacyAgreement = Utils.findRequiredViewAsType(view, R.id.m_privacy_agreement, "field 'mPrivacyAgreement'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AboutUsActivity activity = this.activity;
    // A second unbind finds the activity reference already null and throws, rather than silently
    // clearing the fields again.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mTitle = null;
    activity.tvVersion = null;
    activity.tvUpdateBtn = null;
    activity.mUserAgreement = null;
    activity.mPrivacyAgreement = null;
  }
}
