package com.norvanex.app.app_xnyw.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.http.RxManager;
import com.gyf.immersionbar.ImmersionBar;
import com.lib.core.dialog.LoadingDialog;
import com.lib.core.utils.TUtil;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens: sets the layout, binds the views, makes the presenter and model from
 * the type arguments <T, E>, then hands the intent's extras (never null) to the screen and runs
 * initView and initData.
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends SupportActivity {

    public T presenter;
    public E model;
    public Context context;
    public RxManager rxManager;
    protected ImmersionBar immersionBar;
    protected boolean recordUsage;
    private Unbinder bind;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    protected abstract void handleIntentExtras(Bundle extras);

    /**
     * Order matters here. The layout must be set before ButterKnife binds, and the extras are
     * handled before initView and initData read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        rxManager = new RxManager();
        setContentView(getLayoutId());
        bind = ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // Built from the subclass's type arguments, T at index 0 and E at index 1. A null
        // presenter is tolerated here and in onDestroy.
        presenter = (T) TUtil.getT(this, 0);
        model = (E) TUtil.getT(this, 1);
        if (presenter != null) {
            presenter.context = this;
        }
        Bundle extras = getIntent().getExtras();
        handleIntentExtras(extras != null ? extras : new Bundle());
        initView();
        initData();
    }

    public void hideLoading() {
        LoadingDialog.dismissLoading();
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * Back when no fragment takes it; a screen may override it.
     */
    public void handleBackPressed() {
        // Calls the superclass's onBackPressedSupport, not this class's. This class's version
        // calls back into handleBackPressed and would loop.
        super.onBackPressedSupport();
    }

    @Override
    public void onBackPressedSupport() {
        handleBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
        if (presenter != null) {
            presenter.detach();
        }
        // Ends the subscriptions registered with rxManager, such as the feedback uploads.
        rxManager.unsubscribeAll();
    }
}
