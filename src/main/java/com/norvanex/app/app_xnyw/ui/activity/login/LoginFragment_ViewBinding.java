/*
 * Finds each view LoginFragment needs in the inflated layout and assigns it to the fragment's
 * field. Clicks on the code button, the Next button and both agreement links are routed to
 * onViewClicked. The four clickable views are also kept here so unbind can detach their listeners.
 * unbind may be called at most once, and afterwards the fragment's view fields are null.
 */
package com.norvanex.app.app_xnyw.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.widget.ClearEditText;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;

/**
 * @desc butterknife框架注解生成的viewBinding类,为上面业务类中的对应view绑定上相应的id值
 */
public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value is how a second unbind is detected.
   */
  private LoginFragment target;

  private View viewBtnCode;

  private View viewBtnNext;

  private View viewTvAgreement;

  private View viewTvAgreement2;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message, so a layout mismatch fails at binding instead of later.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", 
        TitleHeaderBar.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", 
        ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btnCode, "field 'btnCode' and method 'onViewClicked'");
    target.btnCode = Utils.castView(view, R.id.btnCode, "field 'btnCode'", Button.class);
    viewBtnCode = view;
    // DebouncingOnClickListener filters rapid repeat clicks, then doClick passes the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", 
        ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement2, "field 'tvAgreement2' and method 'onViewClicked'");
    target.tvAgreement2 = Utils.castView(view, R.id.tvAgreement2, "field 'tvAgreement2'", TextView.class);
    viewTvAgreement2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAgreementCheckBox = Utils.findRequiredViewAsType(source, R.id.m_agreement_checkbox, "field 'mAgreementCheckBox'", 
        CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.etCode = null;
    target.btnCode = null;
    target.etPhone = null;
    target.btnNext = null;
    target.tvAgreement = null;
    target.tvAgreement2 = null;
    target.mAgreementCheckBox = null;

    // The listeners are removed because they capture the fragment; otherwise the views would keep
    // it reachable and could still call into it.
    viewBtnCode.setOnClickListener(null);
    viewBtnCode = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewTvAgreement2.setOnClickListener(null);
    viewTvAgreement2 = null;
  }
}
