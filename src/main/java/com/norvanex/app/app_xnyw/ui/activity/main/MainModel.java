/*
 * Supplies the main screen's two requests from App.api, each composed with
 * RxSchedulers.applySchedulers.
 */
package com.norvanex.app.app_xnyw.ui.activity.main;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.VersionBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import io.reactivex.Flowable;

public class MainModel implements MainContract.Model {

    @Override
    public Flowable<BaseBean<VersionBean>> getVersion() {
        return App.api.getAppVersion().compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Flowable<BaseBean> getConfig() {
        // The config stream is the token verification call, and its body carries no typed data.
        return App.api.verifyToken().compose(RxSchedulers.applySchedulers());
    }
}
