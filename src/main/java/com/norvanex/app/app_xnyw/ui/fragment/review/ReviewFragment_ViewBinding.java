/*
 * Binds ReviewFragment's four view fields to views found by id in the given source view, and
 * clears them again on unbind. The constructor fills the fields at once, and unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;

public class ReviewFragment_ViewBinding implements Unbinder {
  private ReviewFragment target;

  @UiThread
  public ReviewFragment_ViewBinding(ReviewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has a different type, so
    // a layout change surfaces here.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.m_root_view, "field 'mRootView'", ConstraintLayout.class);
    target.mCourseStars = Utils.findRequiredViewAsType(source, R.id.m_course_stars, "field 'mCourseStars'", TextView.class);
    target.mCourseProgress = Utils.findRequiredViewAsType(source, R.id.m_course_progress, "field 'mCourseProgress'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.m_recycle_view, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat unbind fails at the check above.
    this.target = null;

    target.mRootView = null;
    target.mCourseStars = null;
    target.mCourseProgress = null;
    target.mRecycleView = null;
  }
}
