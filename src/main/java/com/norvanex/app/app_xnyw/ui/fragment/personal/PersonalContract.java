/*
 * Declares the MVP contract for the personal page. It has an empty abstract Presenter over
 * BasePresenter and a Model whose calls each return a Flowable wrapping a BaseBean. It also lists
 * the View callbacks that the presenter drives through the VIP purchase flow, from choosing a card
 * to receiving a pay order.
 */
package com.norvanex.app.app_xnyw.ui.fragment.personal;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CheckOrderStatusBean;
import com.norvanex.app.app_xnyw.bean.CreateVipCardOrderBean;
import com.norvanex.app.app_xnyw.bean.PaySettingBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.bean.VipCardBean;

import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.List;

public interface PersonalContract {
    abstract class  Presenter extends BasePresenter<Model, View> {

    }

    interface Model extends BaseModel {
        Flowable<BaseBean<UserInfoBean>> getUserInfo();

        Flowable<BaseBean<CheckOrderStatusBean>> getOrderStatus(Integer orderId);

        /**
         * Unlike the other calls, the result here is a raw BaseBean with no declared payload type.
         */
        Flowable<BaseBean> submitVipPayment(Integer orderId, Integer payMethod,
                                                              Integer payChannel);

        Flowable<BaseBean<CreateVipCardOrderBean>> createVipCardOrder(String type);

        Flowable<BaseBean<PaySettingBean>> getPaySetting(BigDecimal price);

        Flowable<BaseBean<List<VipCardBean>>> getVipCards();
    }

    /**
     * onPayOrderReceived takes a generic payload because its shape depends on the payment method.
     * The fragment re-serializes it to JSON to read it as a WeChat or Alipay order.
     */
    interface View extends BaseView {
        void showLogin();

        void showUserInfo(UserInfoBean userInfo);

        void updateFeedbackTitle(UserInfoBean userInfo);

        void showPaymentDialog(PaySettingBean paySetting);

        void onVipCardSelected(VipCardBean vipCard);

        void onVipOrderCreated(CreateVipCardOrderBean vipCardOrder);

        <T> void onPayOrderReceived(T payOrder, int payMethod, int payChannel);

        void refreshData();
    }
}
