/*
 * Binds SelectGradeFragment's title bar and two option grids from the inflated layout by id and
 * type, failing if one is missing, and nulls them again on unbind. unbind can run only once; a
 * second call throws because target is already cleared.
 */
package com.norvanex.app.app_xnyw.ui.fragment.grade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.widget.MyGridView;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;

public class SelectGradeFragment_ViewBinding implements Unbinder {
  private SelectGradeFragment target;

  @UiThread
  public SelectGradeFragment_ViewBinding(SelectGradeFragment target, View source) {
    this.target = target;

    // Each view must have the declared type, or the lookup's cast fails.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'mTitle'", TitleHeaderBar.class);
    target.mPreOptions = Utils.findRequiredViewAsType(source, R.id.gv_pre_grades, "field 'mPreOptions'", MyGridView.class);
    target.mPrimaryOptions = Utils.findRequiredViewAsType(source, R.id.gv_primary_grades, "field 'mPrimaryOptions'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGradeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPreOptions = null;
    target.mPrimaryOptions = null;
  }
}
