/*
 * Defines the parts of the verification-code login screen. The model makes three requests: send a
 * code to a phone, exchange the phone and code for a token, and fetch the user's profile. The view
 * exposes callbacks for login success, the loaded profile and the resend countdown, and the
 * presenter base binds the model to the view.
 */
package com.norvanex.app.app_xnyw.ui.activity.login;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.TokenBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;

import io.reactivex.Flowable;

public interface LoginContract {
    interface Model extends BaseModel {

        Flowable<BaseBean> requestAuthCode(String phone);

        Flowable<BaseBean<TokenBean>> loginByAuthCode(String phone, String authCode);

        Flowable<BaseBean<UserInfoBean>> getUserInfo();

    }

    interface View extends BaseView {
        void onLoginSuccess();
        void onUserInfoLoaded(UserInfoBean infoBean);
        void startCountdown();
    }

    abstract class Presenter extends BasePresenter<Model, View> {

    }

}
