/*
 * Edits the child's name: initView fills the input from the cached profile, and both the confirm
 * button and the keyboard's done action call save. save skips empty or unchanged names, otherwise
 * sends an edited copy of the profile through the presenter and disables the button. The presenter
 * then calls stopLoading, which re-enables it, and on success onUpdateSuccess, which caches the
 * copy, calls the callback and pops the page; on failure the cache keeps the old name.
 */
package com.norvanex.app.app_xnyw.ui.fragment.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.widget.ClearEditText;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;
import com.lib.core.utils.JsonUtils;
import com.lib.core.utils.ToastUtil;

/**
 * 修改孩子姓名: the name is saved to the server; once saved it is cached, handed to the callback and
 * the page closes.
 */
public class UserInfoNameFragment extends BaseFragment<UserInfoPresenter, UserInfoModel> implements UserInfoContract.View {

    /**
     * Called once per successful save, with the saved trimmed name.
     */
    public interface OnCallBack {
        void onNameChanged(String userName);
    }

    TitleHeaderBar mTitle;
    ClearEditText mNameInput;
    Button btnConfirm;

    private OnCallBack callBack;
    /**
     * The profile being saved; it becomes the cached one only when the server accepted it.
     */
    private UserInfoBean pendingInfo;

    /**
     * May stay unset; onUpdateSuccess then just skips the call.
     */
    public void setCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_user_info_name;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public void initPresenter() {
        mPresenter.attach(this, mModel);
    }

    @Override
    protected void initView() {
        mTitle = rootView.findViewById(R.id.m_title);
        mNameInput = rootView.findViewById(R.id.m_name_input);
        btnConfirm = rootView.findViewById(R.id.btnConfirm);

        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                _mActivity.onBackPressed();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for done consumes the action; other actions go on to the editor's
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    save();
                    return true;
                }
                return false;
            }
        });

        UserInfoBean info = App.getInstance().getUserInfo();
        if (info != null && !TextUtils.isEmpty(info.name)) {
            mNameInput.setText(info.name);
            // Puts the cursor after the prefilled name.
            mNameInput.setSelection(mNameInput.length());
        }
        mNameInput.requestFocus();
    }

    private void save() {
        // The name is trimmed first, so "  Ann " is saved as "Ann" and an all-space entry counts
        // as empty.
        String name = mNameInput.getText() == null ? "" : mNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        UserInfoBean info = App.getInstance().getUserInfo();
        // With no cached profile the comparison is skipped and the name is always sent.
        if (info != null && name.equals(info.name)) {
            // Nothing changed: nothing to save.
            close();
            return;
        }
        // A copy, so the cached profile keeps the old name until the server has the new one.
        pendingInfo = info != null ? JsonUtils.fromJson(JsonUtils.toJson(info), UserInfoBean.class) : null;
        if (pendingInfo == null) {
            // No cached profile: a new bean carries only the name, other fields at their defaults.
            pendingInfo = new UserInfoBean();
        }
        pendingInfo.name = name;
        // Stays disabled until stopLoading re-enables it after the answer.
        btnConfirm.setEnabled(false);
        mPresenter.saveUserInfo(pendingInfo);
    }

    @Override
    public void onUpdateSuccess() {
        // Returns when no save is pending, so a stray call changes nothing.
        if (pendingInfo == null) {
            return;
        }
        App.getInstance().setUserInfo(pendingInfo);
        showToast("更新成功");
        if (callBack != null) {
            callBack.onNameChanged(pendingInfo.name);
        }
        // Cleared before closing so a repeated success call finds nothing to commit.
        pendingInfo = null;
        close();
    }

    private void close() {
        hideKeyboard();
        getSupportDelegate().pop();
    }

    private void hideKeyboard() {
        // Skips when the view or context is gone, such as after the page is detached.
        if (mNameInput == null || getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mNameInput.getWindowToken(), 0);
        }
    }

    /**
     * Not used by this page: the name shown is the cached one.
     */
    @Override
    public void showUserInfo(UserInfoBean bean) {
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
        if (btnConfirm != null) {
            btnConfirm.setEnabled(true);
        }
    }
}
