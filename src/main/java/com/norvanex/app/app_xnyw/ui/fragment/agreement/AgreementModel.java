/*
 * Fetches the public agreement setting by its fixed key from App.api and applies the shared
 * RxSchedulers transformer before returning the stream.
 */
package com.norvanex.app.app_xnyw.ui.fragment.agreement;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import io.reactivex.Flowable;

public class AgreementModel implements AgreementContract.Model {
    @Override
    public Flowable<BaseBean> loadAgreement() {
        return App.api.getSetting("app_xnyw_config_public_agreement")
                .compose(RxSchedulers.applySchedulers());
    }
}
