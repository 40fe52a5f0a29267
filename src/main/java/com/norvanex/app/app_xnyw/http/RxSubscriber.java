/*
 * Base subscriber for API calls. It shows a loading dialog at start when the device is online,
 * dismisses it on next, error or complete, and routes each outcome to onSuccess or onFailure. A
 * BaseBean counts as a success when success() is true or its result is "created". Otherwise
 * onFailure gets the bean's code and message, and code "3080017" logs the user out and opens
 * LoginActivity. HttpException bodies are parsed as BaseBean to check that same code. All other
 * errors reach onFailure with code "-1". Passing an RxManager lets its unsubscribeAll dispose the
 * subscription.
 */
package com.norvanex.app.app_xnyw.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginActivity;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivity;
import com.lib.core.baseapp.BaseApplication;
import com.lib.core.dialog.LoadingDialog;
import com.lib.core.utils.JsonUtils;
import com.lib.core.utils.NetWorkUtils;

import io.reactivex.subscribers.DisposableSubscriber;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * @describe Rx处理类
 */
public abstract class RxSubscriber<T> extends DisposableSubscriber<T> {

    private Context context;

    private String loadingMessage;

    private boolean showLoading = true;

    /**
     * Uses R.string.loading as the dialog text.
     */
    public RxSubscriber(Context context, RxManager rxManager, boolean showLoading) {
        this(context,rxManager, BaseApplication.getApp().getString(R.string.loading),showLoading);
    }

    public RxSubscriber(Context context, RxManager rxManager, String loadingMessage, boolean showLoading) {
        // A null rxManager is accepted; the caller then has to dispose the subscription itself.
        if (rxManager != null) {
            rxManager.addDisposable(this);
        }
        this.context = context;
        this.loadingMessage = loadingMessage;
        this.showLoading = showLoading;
    }

    @Override
    public void onComplete() {
        if (showLoading && LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // No dialog is shown while offline. A context that is not an Activity makes the cast
        // throw; the exception is caught and printed, and the request carries on without a dialog.
        if (NetWorkUtils.isNetConnected(BaseApplication.getApp()) && showLoading) {
            try {
                LoadingDialog.show((Activity) context, loadingMessage, true);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNext(T entity) {
        // With showLoading false, a dialog opened elsewhere is left showing.
        if (showLoading && LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
        // 判断数据是否正确
        if (entity instanceof BaseBean){
            BaseBean baseBean = (BaseBean) entity;
            if (baseBean.success()){
                onSuccess(entity);
            } else if ("created".equals(baseBean.result)) {
                onSuccess(entity);
            } else {
                onFailure(baseBean.code, baseBean.message);
                // onFailure runs before the token check, so a subclass sees the failure even when
                // the user is then logged out.
                handleTokenExpired(baseBean);
            }
        } else {
            onSuccess(entity);
        }
    }

    /**
     * 处理token过期的情况
     */
    private boolean handleTokenExpired(final BaseBean<T> entity) {
        // A string comparison, so a null code simply returns false.
        if ("3080017".equals(entity.code)) {
            App.logout();
            Intent intent = new Intent(context, LoginActivity.class);
            // The login screen is started before the other activities are finished.
            context.startActivity(intent);
            App.getInstance().finishActivitiesExcept(MainActivity.class, LoginActivity.class);
            return true;
        }
        return false;
    }

    @Override
    public void onError(Throwable e) {
        if (showLoading && LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
        e.printStackTrace();
        //HttpException :如果返回了400之类的HTTP错误码，走onError，e的类型是HttpException类型。
        //http请求在200~300之间会走onNext，并且body会被解析到onNext的entity中。否则都会走onError。
        //所以http请求最多只有HttpException这一种形式得到错误状态码。
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // A missing error body is parsed as an empty string. A parse failure, or a null result
            // reaching handleTokenExpired, ends in the catch and falls through to the generic
            // failure.
            ResponseBody errorBody = httpException.response().errorBody();
            try {
                String errorMessage = errorBody != null ? errorBody.string() : "";
                BaseBean entity = JsonUtils.fromJson(errorMessage, BaseBean.class);
                // On an expired token, this path returns without calling onFailure, unlike the
                // onNext path.
                if (handleTokenExpired(entity)) {
                    return;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Connectivity is checked when the error arrives to choose between the no-network and
        // network-error messages; both use code "-1".
        if (!NetWorkUtils.isNetConnected(BaseApplication.getApp())) {
            onFailure("-1", BaseApplication.getApp().getString(R.string.no_net));
        }else{
            onFailure("-1", BaseApplication.getApp().getString(R.string.net_error));
        }
    }

    /**
     * Receives the whole entity; for BaseBean responses, that is the wrapper rather than its
     * payload.
     */
    protected abstract void onSuccess(T t);

    /**
     * code is the server's code for a rejected BaseBean, or "-1" for transport and HTTP errors.
     */
    protected abstract void onFailure(String code, String message);
}
