/*
 * Provides the personal screen's network calls as Flowables. Each method forwards its arguments to
 * App.api and applies RxSchedulers.applySchedulers before returning, so the presenter only
 * subscribes. The class holds no state, and a request starts only when the returned Flowable is
 * subscribed.
 */
package com.norvanex.app.app_xnyw.ui.fragment.personal;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CheckOrderStatusBean;
import com.norvanex.app.app_xnyw.bean.CreateVipCardOrderBean;
import com.norvanex.app.app_xnyw.bean.PaySettingBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.bean.VipCardBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.List;

public class PersonalModel implements PersonalContract.Model {
    @Override
    public Flowable<BaseBean<UserInfoBean>> getUserInfo() {
        return App.api.getUserInfo()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Flowable<BaseBean<List<VipCardBean>>> getVipCards() {
        return App.api.getVipCards()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Flowable<BaseBean<PaySettingBean>> getPaySetting(BigDecimal price) {
        return App.api.getPaySetting(price)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Flowable<BaseBean<CreateVipCardOrderBean>> createVipCardOrder(String orderNo) {
        // The current user id is read from App when the Flowable is built, so the order belongs to
        // whoever is logged in at that moment.
        return App.api.createVipCardOrder(App.getInstance().getAppUserId(), orderNo)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Flowable<BaseBean> submitVipPayment(Integer orderId, Integer payer, Integer payType) {
        // Payment goes through payOtherOrder and returns a raw BaseBean, so its data reaches the
        // caller untyped.
        return App.api.payOtherOrder(orderId, payer, payType)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Flowable<BaseBean<CheckOrderStatusBean>> getOrderStatus(Integer orderId) {
        return App.api.checkOrderStatus(orderId)
                .compose(RxSchedulers.applySchedulers());
    }
}
