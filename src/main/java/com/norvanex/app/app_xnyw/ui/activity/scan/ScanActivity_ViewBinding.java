/*
 * Binds the layout's views into ScanActivity's package-visible fields and clears them again. The
 * constructor looks up each id under source and casts it to the declared type, failing if a view
 * is missing or has the wrong type. unbind nulls every field and the stored target, so a second
 * unbind throws IllegalStateException at the check.
 */
package com.norvanex.app.app_xnyw.ui.activity.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    // Each lookup matches a BindView annotation in ScanActivity; an id added there needs a lookup
    // here and a matching reset in unbind.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.m_root_view, "field 'mRootView'", RelativeLayout.class);
    target.mRemoteWrapper = Utils.findRequiredViewAsType(source, R.id.m_remote_wrapper, "field 'mRemoteWrapper'", FrameLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.m_back, "field 'mBack'", ImageView.class);
    target.mScanRect = Utils.findRequiredViewAsType(source, R.id.m_scan_rect, "field 'mScanRect'", RelativeLayout.class);
    target.mScanLine = Utils.findRequiredViewAsType(source, R.id.m_scan_line, "field 'mScanLine'", ImageView.class);
    target.mScanBitmap = Utils.findRequiredViewAsType(source, R.id.m_scan_bitmap, "field 'mScanBitmap'", ImageView.class);
    target.mScanError = Utils.findRequiredViewAsType(source, R.id.m_scan_error, "field 'mScanError'", RelativeLayout.class);
    target.mScanErrorTip = Utils.findRequiredViewAsType(source, R.id.m_scan_error_tip, "field 'mScanErrorTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mRemoteWrapper = null;
    target.mBack = null;
    target.mScanRect = null;
    target.mScanLine = null;
    target.mScanBitmap = null;
    target.mScanError = null;
    target.mScanErrorTip = null;
  }
}
