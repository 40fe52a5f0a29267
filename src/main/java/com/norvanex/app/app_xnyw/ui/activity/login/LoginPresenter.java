/*
 * Runs the login flow against LoginContract.Model and reports back to the view. Requesting a code
 * starts the countdown. Verifying the code stores the phone, token and user id in App before
 * signalling success. Loading user info caches it in App. Every failure is shown as a toast, and
 * each callback checks the view for null because a response can arrive after the view is gone.
 */
package com.norvanex.app.app_xnyw.ui.activity.login;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.TokenBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

public class LoginPresenter extends LoginContract.Presenter {

    public void requestAuthCode(String phone, boolean showLoading) {
        // The caller's showLoading flag is passed to RxSubscriber, while verification always
        // passes true and user-info loading passes false.
        model.requestAuthCode(phone).subscribe(new RxSubscriber<BaseBean>(context, rxManager, showLoading) {
            @Override
            protected void onSuccess(BaseBean baseBean) {
                if (view != null) {
                    view.startCountdown();
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                if (view != null) {
                    view.showToast(msg);
                }
            }
        });
    }

    public void verifyAuthCode(final String phone, String phoneInput, String authCode) {
        model.loginByAuthCode(phone, authCode).subscribe(new RxSubscriber<BaseBean<TokenBean>>(context, rxManager, true) {
            @Override
            protected void onSuccess(BaseBean<TokenBean> baseBean) {
                if (view != null) {
                    // The session values are written only while a view is attached, and before
                    // onLoginSuccess, so the view sees a logged-in App. baseBean.data is assumed
                    // to be non-null here.
                    App.getInstance().setUserPhone(phone);
                    App.getInstance().setUserToken(baseBean.data.token);
                    App.getInstance().setUserId(baseBean.data.user_id);
                    view.onLoginSuccess();
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                if (view != null) {
                    view.showToast(msg);
                }
            }
        });
    }

    public void loadUserInfo() {
        model.getUserInfo().subscribe(new RxSubscriber<BaseBean<UserInfoBean>>(context, rxManager, false) {
            @Override
            protected void onSuccess(BaseBean<UserInfoBean> baseBean) {
                // Unlike login, the user info is cached even when no view is attached.
                App.getInstance().setUserInfo(baseBean.data);
                if (view != null) {
                    view.onUserInfoLoaded(baseBean.data);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                if (view != null) {
                    view.showToast(msg);
                }
            }
        });
    }

}
