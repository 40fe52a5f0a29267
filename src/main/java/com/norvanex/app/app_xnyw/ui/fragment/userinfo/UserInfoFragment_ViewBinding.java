/*
 * Connects UserInfoFragment's fields to views in its layout and routes clicks to onViewClicked.
 * The constructor finds each required view by id and casts it to the field's type. It sets a
 * DebouncingOnClickListener on the five clickable rows and the title, keeping those views so
 * unbind can later remove the listeners. unbind clears the fragment's fields and the listeners and
 * may run only once; a second call throws IllegalStateException because fragment is already null.
 */
package com.norvanex.app.app_xnyw.ui.fragment.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.widget.UserInfoItemView;

public class UserInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; its null value marks the bindings as already
     * cleared.
     */
    private UserInfoFragment fragment;
    /**
     * These view references exist only so unbind can detach their click listeners.
     */
    private View viewUserAvatar;
    private View viewChildName;
    private View viewChildSex;
    private View viewChildBirthday;
    private View viewChildGrade;
    private View viewTitle;

    @UiThread
    public UserInfoFragment_ViewBinding(final UserInfoFragment fragment, View source) {
        this.fragment = fragment;
        // Find required view by id
        fragment.mContainer = Utils.findRequiredViewAsType(source, R.id.m_container, "field 'mContainer'", LinearLayout.class);
        viewUserAvatar = Utils.findRequiredView(source,
                R.id.m_user_avatar, "field 'mUserAvatar' and method 'onViewClicked'");
        fragment.mUserAvatar = Utils.castView(viewUserAvatar, R.id.m_user_avatar, "field 'mUserAvatar'", UserInfoItemView.class);
        // A DebouncingOnClickListener ignores further clicks until its reset is posted to the main
        // thread, so a fast double tap reaches onViewClicked once.
        viewUserAvatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onViewClicked(clickedView);
            }
        });
        viewChildName = Utils.findRequiredView(source, R.id.m_child_name, "field 'mChildName' and method 'onViewClicked'");
        fragment.mChildName = Utils.castView(viewChildName, R.id.m_child_name, "field 'mChildName'", UserInfoItemView.class);
        viewChildName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onViewClicked(clickedView);
            }
        });
        viewChildSex = Utils.findRequiredView(source, R.id.m_child_sex, "field 'mChildSex' and method 'onViewClicked'");
        fragment.mChildSex = Utils.castView(viewChildSex, R.id.m_child_sex, "field 'mChildSex'", UserInfoItemView.class);
        viewChildSex.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onViewClicked(clickedView);
            }
        });
        viewChildBirthday = Utils.findRequiredView(source, R.id.m_child_birthday, "field 'mChildBirthday' and method 'onViewClicked'");
        fragment.mChildBirthday = Utils.castView(viewChildBirthday, R.id.m_child_birthday, "field 'mChildBirthday'", UserInfoItemView.class);
        viewChildBirthday.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onViewClicked(clickedView);
            }
        });
        viewChildGrade = Utils.findRequiredView(source, R.id.m_child_grade, "field 'mChildGrade' and method 'onViewClicked'");
        fragment.mChildGrade = Utils.castView(viewChildGrade, R.id.m_child_grade, "field 'mChildGrade'", UserInfoItemView.class);
        viewChildGrade.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onViewClicked(clickedView);
            }
        });
        // The id, phone and WeChat rows get no click listeners, so tapping them does nothing.
        fragment.mUserId = Utils.findRequiredViewAsType(source, R.id.m_user_id, "field 'mUserId'", UserInfoItemView.class);
        fragment.mUserPhone = Utils.findRequiredViewAsType(source,
                R.id.m_user_phone, "field 'mUserPhone'", UserInfoItemView.class);
        fragment.mUserWeChat = Utils.findRequiredViewAsType(source,
                R.id.m_user_wechat, "field 'mUserWeChat'", UserInfoItemView.class);
        // The title has no field, only a listener; onViewClicked turns its click into back
        // navigation.
        viewTitle = Utils.findRequiredView(source, R.id.m_title, "method 'onViewClicked'");
        viewTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        // Clear our views
        fragment.mContainer = null;
        fragment.mUserAvatar = null;
        fragment.mChildName = null;
        fragment.mChildSex = null;
        fragment.mChildBirthday = null;
        fragment.mChildGrade = null;
        fragment.mUserId = null;
        fragment.mUserPhone = null;
        fragment.mUserWeChat = null;
        // Clear our listeners
        viewUserAvatar.setOnClickListener(null);
        viewUserAvatar = null;
        viewChildName.setOnClickListener(null);
        viewChildName = null;
        viewChildSex.setOnClickListener(null);
        viewChildSex = null;
        viewChildBirthday.setOnClickListener(null);
        viewChildBirthday = null;
        viewChildGrade.setOnClickListener(null);
        viewChildGrade = null;
        viewTitle.setOnClickListener(null);
        viewTitle = null;
    }
}
