package com.norvanex.app.app_xnyw.ui.activity.aboutus;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.VersionBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import io.reactivex.Flowable;

public class AboutUsModel implements AboutUsContract.Model {
    @Override
    public Flowable<BaseBean<VersionBean>> checkVersion() {
        // The version request goes through the shared RxSchedulers.applySchedulers() transformer.
        // The caller then subscribes in the presenter.
        return App.api.getAppVersion().compose(RxSchedulers.applySchedulers());
    }
}
