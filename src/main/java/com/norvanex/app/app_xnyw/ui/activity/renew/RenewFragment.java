/*
 * Shows the renew layout and acts as the view of the renew MVP contract. It links itself and its
 * model to its presenter, and reports messages by closing the progress dialog and showing short
 * toasts.
 */
package com.norvanex.app.app_xnyw.ui.activity.renew;

import android.os.Bundle;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.lib.core.utils.ToastUtil;

/**
 * 续费
 */
public class RenewFragment extends BaseFragment<RenewPresenter, RenewModel> implements RenewContract.View {
    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_renew;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void initPresenter() {
        // mPresenter and mModel are fields from BaseFragment. Attaching passes this fragment as
        // the view and mModel as the model, so the presenter can reach both.
        mPresenter.attach(this, mModel);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }
}
