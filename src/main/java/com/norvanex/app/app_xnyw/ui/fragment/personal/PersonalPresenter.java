/*
 * Drives the personal screen: each public method asks the model for one request, subscribes an
 * RxSubscriber built with context and rxManager, and sends success data to the view or failure
 * messages to a toast. Callbacks check view for null because a response may arrive after the view
 * is gone. The VIP purchase is split into separate calls whose results return through the view:
 * first card, payment settings, order creation, payment submission, then status polling.
 * orderPolling is the only state the class keeps between calls.
 */
package com.norvanex.app.app_xnyw.ui.fragment.personal;

import android.util.Log;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CheckOrderStatusBean;
import com.norvanex.app.app_xnyw.bean.CreateVipCardOrderBean;
import com.norvanex.app.app_xnyw.bean.PaySettingBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.bean.VipCardBean;
import com.norvanex.app.app_xnyw.enums.OrderStatus;
import com.norvanex.app.app_xnyw.http.RxSubscriber;
import com.lib.core.utils.RxHelper;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.List;

public class PersonalPresenter extends PersonalContract.Presenter {
    public void loadUserInfo() {
        model.getUserInfo()
                .subscribe(new RxSubscriber<BaseBean<UserInfoBean>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<UserInfoBean> t) {
                        // User info is stored app-wide before the view check, so App holds the
                        // latest data even when no view is attached.
                        App.getInstance().setUserInfo(t.data);
                        if (view != null) {
                            view.showUserInfo(t.data);
                            view.updateFeedbackTitle(t.data);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        // Failures are logged with code and message before the toast, keeping the
                        // server code that the toast omits.
                        Log.d("PersonalPresenter", code + ": " + message);
                        if (view != null) {
                            view.showToast(message);
                        }
                    }
                });
    }

    public void loadVipCards() {
        model.getVipCards()
                .subscribe(new RxSubscriber<BaseBean<List<VipCardBean>>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<List<VipCardBean>> t) {
                        // A null or empty list is ignored; otherwise only the first card is passed
                        // on, so for three cards the view gets data.get(0).
                        if (view != null && t.data != null && t.data.size() > 0) {
                            view.onVipCardSelected(t.data.get(0));
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.showToast(message);
                        }
                    }
                });
    }

    public void loadPaySetting(BigDecimal price) {
        model.getPaySetting(price)
                .subscribe(new RxSubscriber<BaseBean<PaySettingBean>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<PaySettingBean> t) {
                        if (view != null) {
                            view.showPaymentDialog(t.data);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.showToast(message);
                        }
                    }
                });
    }

    public void createVipCardOrder(String orderNo) {
        // The login check runs before any request: a logged-out user gets the login screen and no
        // order is created.
        if (!App.getInstance().isLoggedIn()) {
            view.showLogin();
            return;
        }
        model.createVipCardOrder(orderNo)
                .subscribe(new RxSubscriber<BaseBean<CreateVipCardOrderBean>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<CreateVipCardOrderBean> t) {
                        if (view != null) {
                            view.onVipOrderCreated(t.data);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.showToast(message);
                        }
                    }
                });
    }

    /**
     * payer and type are captured by the callback and returned with the response data, so the view
     * knows which payer and payment type produced it.
     */
    public void loadPagedRecords(Integer orderId, Integer payer, Integer type) {
        model.submitVipPayment(orderId, payer, type)
                .subscribe(new RxSubscriber<BaseBean>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean t) {
                        if (view != null) {
                            view.onPayOrderReceived(t.data, payer, type);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.showToast(message);
                        }
                    }
                });
    }

    /**
     * Disposable of the running countdown, set by startOrderPolling; a later call replaces it with
     * the new countdown.
     */
    private Disposable orderPolling;

    public void startOrderPolling(Integer orderId) {
        // Polls the order status on every countdown tick until it reports success
        orderPolling = RxHelper.countdown(30L, new RxHelper.onCountdownOnClickListener() {
            @Override
            public void onTick(long time) {
                // Each tick starts its own independent status request, so responses from slow
                // ticks can overlap.
                model.getOrderStatus(orderId)
                        .subscribe(new RxSubscriber<BaseBean<CheckOrderStatusBean>>(context, rxManager, false) {
                            @Override
                            protected void onSuccess(BaseBean<CheckOrderStatusBean> t) {
                                // Only the SUCCESS code ends polling; any other status leaves the
                                // countdown running so the next tick checks again.
                                if (t.data.status == OrderStatus.SUCCESS.getCode()) {
                                    // Disposes this request's subscriber and the countdown.
                                    dispose();
                                    orderPolling.dispose();
                                    if (view != null) {
                                        // The view reloads its data only after both disposals,
                                        // once the order is confirmed.
                                        view.refreshData();
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(String code, String message) {
                                // A failed check only shows a toast, and polling continues, so
                                // repeated failures toast once per tick.
                                if (view != null) {
                                    view.showToast(message);
                                }
                            }
                        });
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
