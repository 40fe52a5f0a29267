/*
 * Binds the personal screen's layout views into PersonalFragment's fields and sends clicks from
 * eight views to the fragment's one onViewClicked handler. The constructor looks up each view by
 * id under the source root and casts it to the field's type. For each clickable view it also keeps
 * a private reference, so unbind can detach the listener later. unbind must come after the
 * constructor and works only once: it clears the fragment's fields, then the listeners, and a
 * second call throws IllegalStateException.
 */
package com.norvanex.app.app_xnyw.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.widget.PersonItemView;
import com.lib.core.view.CircleImageView;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value marks the bindings as already cleared,
   * which unbind checks first.
   */
  private PersonalFragment target;

  /**
   * Each private view field keeps a clickable view so unbind can still remove its listener after
   * the matching fragment field has been nulled.
   */
  private View viewVipBadge;

  private View viewAvatar;

  private View viewRenewBtn;

  private View viewAboutUs;

  private View viewFeedback;

  private View viewInvite;

  private View viewLogout;

  private View viewNotLoginUsername;

  /**
   * Runs on the UI thread. source is the root that must contain every id below, and a missing id
   * makes findRequiredView fail with the quoted description naming the field or method.
   */
  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is looked up once and then serves as field,
    // private reference and listener owner.
    View view;
    target.mLoginContent = Utils.findRequiredViewAsType(source, R.id.m_login_content, "field 'mLoginContent'", LinearLayout.class);
    target.mNotLoginContent = Utils.findRequiredViewAsType(source, R.id.m_not_login_content, "field 'mNotLoginContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.m_vip_badge, "field 'mVipBadge' and method 'onViewClicked'");
    target.mVipBadge = Utils.castView(view, R.id.m_vip_badge, "field 'mVipBadge'", LinearLayout.class);
    viewVipBadge = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onViewClicked with the clicked view, so the fragment must
        // tell the sources apart by v's id.
        target.onViewClicked(v);
      }
    });
    target.mVipBadgeIcon = Utils.findRequiredViewAsType(source, R.id.m_vip_badge_icon, "field 'mVipBadgeIcon'", ImageView.class);
    target.mVipBadgeText = Utils.findRequiredViewAsType(source, R.id.m_vip_badge_text, "field 'mVipBadgeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_avatar, "field 'mAvatar' and method 'onViewClicked'");
    target.mAvatar = Utils.castView(view, R.id.m_avatar, "field 'mAvatar'", CircleImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.m_username, "field 'mUserName'", TextView.class);
    target.mGrade = Utils.findRequiredViewAsType(source, R.id.m_grade, "field 'mGrade'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.m_phone, "field 'mPhone'", TextView.class);
    target.mRenewContent = Utils.findRequiredViewAsType(source, R.id.m_renew_content, "field 'mRenewContent'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.m_renew_btn, "field 'mRenewBtn' and method 'onViewClicked'");
    target.mRenewBtn = Utils.castView(view, R.id.m_renew_btn, "field 'mRenewBtn'", TextView.class);
    viewRenewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_about_us, "field 'mAboutUs' and method 'onViewClicked'");
    target.mAboutUs = Utils.castView(view, R.id.m_about_us, "field 'mAboutUs'", PersonItemView.class);
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_feedback, "field 'mFeedback' and method 'onViewClicked'");
    target.mFeedback = Utils.castView(view, R.id.m_feedback, "field 'mFeedback'", PersonItemView.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_invite, "field 'mInvite' and method 'onViewClicked'");
    target.mInvite = Utils.castView(view, R.id.m_invite, "field 'mInvite'", PersonItemView.class);
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_logout, "field 'mLogout' and method 'onViewClicked'");
    target.mLogout = Utils.castView(view, R.id.m_logout, "field 'mLogout'", PersonItemView.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view has no fragment field, only the click handler, so it lives just in
    // viewNotLoginUsername and unbind has no target field to null for it.
    view = Utils.findRequiredView(source, R.id.m_not_login_username, "method 'onViewClicked'");
    viewNotLoginUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before any clearing, so a repeated
    // unbind sees null and throws instead of clearing twice.
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the layout's views once the
    // bindings are released.
    target.mLoginContent = null;
    target.mNotLoginContent = null;
    target.mVipBadge = null;
    target.mVipBadgeIcon = null;
    target.mVipBadgeText = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mGrade = null;
    target.mPhone = null;
    target.mRenewContent = null;
    target.mRenewBtn = null;
    target.mAboutUs = null;
    target.mFeedback = null;
    target.mInvite = null;
    target.mLogout = null;

    // Listeners are removed through the private references because the target fields are already
    // null. Each anonymous listener captures target, so detaching them also stops the views from
    // referencing the fragment.
    viewVipBadge.setOnClickListener(null);
    viewVipBadge = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewRenewBtn.setOnClickListener(null);
    viewRenewBtn = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewNotLoginUsername.setOnClickListener(null);
    viewNotLoginUsername = null;
  }
}
