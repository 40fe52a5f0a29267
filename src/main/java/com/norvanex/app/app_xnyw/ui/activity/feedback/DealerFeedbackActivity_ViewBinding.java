/*
 * Binds the three views that DealerFeedbackActivity marks with @BindView, looking each id up in
 * the source view; unbind clears them again.
 */
package com.norvanex.app.app_xnyw.ui.activity.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;

public class DealerFeedbackActivity_ViewBinding implements Unbinder {
  private DealerFeedbackActivity target;

  @UiThread
  public DealerFeedbackActivity_ViewBinding(DealerFeedbackActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // is used in that error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'mTitle'", TitleHeaderBar.class);
    target.mCustomQrcode = Utils.findRequiredViewAsType(source, R.id.m_custom_qrcode, "field 'mCustomQrcode'", ImageView.class);
    target.mCustomContent = Utils.findRequiredViewAsType(source, R.id.m_custom_content, "field 'mCustomContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerFeedbackActivity target = this.target;
    // Unbinding twice throws. The target reference is cleared first, so this object no longer
    // holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mCustomQrcode = null;
    target.mCustomContent = null;
  }
}
