/*
 * Binds the five views of the answer review layout into the fragment's fields by id, and fails at
 * bind time if any is missing or has the wrong type. unbind nulls those fields and the stored
 * target. A second call throws, so it must run at most once per binding.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk.answer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;

public class PKAnswerFragment_ViewBinding implements Unbinder {
  private PKAnswerFragment target;

  @UiThread
  public PKAnswerFragment_ViewBinding(PKAnswerFragment target, View source) {
    this.target = target;

    target.mTitleHeaderBar = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'mTitleHeaderBar'", TitleHeaderBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.m_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.m_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPrevBtn = Utils.findRequiredViewAsType(source, R.id.m_prev_btn, "field 'mPrevBtn'", Button.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.m_next_btn, "field 'mNextBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKAnswerFragment target = this.target;
    // target is null only after an earlier unbind, so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleHeaderBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mPrevBtn = null;
    target.mNextBtn = null;
  }
}
