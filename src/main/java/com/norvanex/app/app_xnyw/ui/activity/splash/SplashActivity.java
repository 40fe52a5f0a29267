/*
 * Runs the splash screen: initData asks the presenter for the splash config and, at the same time,
 * starts a countdown that relabels tv_skip on each tick. The image is drawn only by showSplash, if
 * the config arrives in time. The countdown's end and a skip tap both lead to goNext, which leaves
 * only once.
 */
package com.norvanex.app.app_xnyw.ui.activity.splash;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.bean.SplashBean;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivity;
import com.norvanex.app.app_xnyw.ui.activity.welcome.WelcomeActivity;
import com.lib.core.utils.RxHelper;
import com.lib.core.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

/**
 * 启动页: loads the splash config and shows its image while counting down on tv_skip, then goes on
 * to the guide on a first start, else to the main screen. Tapping skip goes on at once.
 */
public class SplashActivity extends BaseActivity<SplashPresenter, SplashModel> implements SplashContract.View {

    private static final long COUNTDOWN_SECONDS = 3;

    TextView tv_skip;
    ImageView ivImage;

    private Disposable countdown;
    private boolean leaving;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
    }

    @Override
    public void initView() {
        presenter.attach(this, model);
    }

    @Override
    public void initData() {
        presenter.loadSplash();
        countdown = RxHelper.countdown(COUNTDOWN_SECONDS, new RxHelper.onCountdownOnClickListener() {
            @Override
            public void onTick(long second) {
                // Each tick rewrites the label; a tick with second 2 shows "2s 跳过".
                tv_skip.setText(second + "s 跳过");
            }

            @Override
            public void onFinish() {
                goNext();
            }
        });
        // Registered with rxManager as well as kept in countdown, so goNext can dispose it
        // directly.
        rxManager.addDisposable(countdown);
    }

    @Override
    public void showSplash(SplashBean bean) {
        // Any missing level (no bean, no startup, empty imgurl) leaves the image view as it is.
        if (bean != null && bean.startup != null && !TextUtils.isEmpty(bean.startup.imgurl)) {
            Glide.with(this).load(bean.startup.imgurl).into(ivImage);
        }
    }

    public void onViewClicked() {
        goNext();
    }

    private void goNext() {
        // The countdown's onFinish and a skip tap can both arrive; the flag makes the second call
        // return so only one screen opens.
        if (leaving) {
            return;
        }
        leaving = true;
        if (countdown != null) {
            countdown.dispose();
        }
        openActivity(App.getInstance().isFirstStart() ? WelcomeActivity.class : MainActivity.class);
        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void stopLoading() {
        hideLoading();
    }
}
