/*
 * A generic fragment base for MVP screens built on the Fragmentation library. onCreateView first
 * passes any arguments to getBundleExtras and inflates the layout only if rootView is still null.
 * It then binds ButterKnife views and gets the presenter and model from TUtil.getT with indexes 0
 * and 1, cast to the two type parameters. Finally it calls initPresenter and then initView. Every
 * lifecycle and navigation callback is forwarded to one SupportFragmentDelegate. onDestroyView
 * undoes the per-view setup: it unbinds views, detaches the presenter and unsubscribes the
 * RxManager.
 */
package com.norvanex.app.app_xnyw.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.http.RxManager;
import com.lib.core.dialog.LoadingDialog;
import com.lib.core.utils.TUtil;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment implements ISupportFragment {
    /**
     * Recreated on every onCreateView and unsubscribed in onDestroyView, so its subscriptions live
     * as long as the view, not the fragment.
     */
    public RxManager mRxManager;
    public T mPresenter;
    public E mModel;
    /**
     * Kept across view recreation: onCreateView inflates only while this is null, so a recreated
     * view reuses the first inflated one.
     */
    protected View rootView;
    private Unbinder bind;
    /**
     * Created with the fragment. The ISupportFragment methods below hand their work to it, so its
     * lifecycle calls must stay in step with the overrides.
     */
    final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);
    /**
     * Set in onAttach from the delegate, so it is null until the fragment is attached.
     */
    protected FragmentActivity _mActivity;

    /**
     * 获取设置的布局
     */
    protected abstract int getLayoutResource();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 获取从上个界面传来的参数值
     */
    protected abstract void getBundleExtras(Bundle extras);


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Arguments are handed over before inflation, so getBundleExtras cannot touch views, but
        // initView can later use what it stored.
        if (getArguments() != null) { // 获得从上个界面传来的数据
            getBundleExtras(getArguments());
        }
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
        }
        mRxManager = new RxManager();
        // Binding needs the inflated rootView. The Unbinder is kept so onDestroyView can release
        // the bound views.
        bind = ButterKnife.bind(this, rootView);
        // Index 0 and 1 pick the first and second type arguments. The presenter is null-checked
        // below before its context is set.
        mPresenter = (T) TUtil.getT(this, 0);
        mModel = (E) TUtil.getT(this, 1);
        if (this.mPresenter != null) {
            // The context is set before initPresenter, so a subclass can already use it there.
            this.mPresenter.context = this.getActivity();
        }
        // initPresenter runs after the presenter, model and context exist, and before initView, so
        // initView can rely on what initPresenter prepared.
        this.initPresenter();
        this.initView();
        return rootView;
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    /**
     * Called once for each onCreateView, after mPresenter and mModel are assigned.
     */
    public abstract void initPresenter();

    /**
     * 简单封装了startActivity()
     * 实现在Fragment中直接启动打开其他的activity
     **/
    public void startActivity(Class<?> clz) {
        // Passes a null bundle, so the Intent carries no extras.
        startActivity(clz, null);
    }

    /**
     * Passes a null bundle; the requestCode is kept for the result.
     */
    public void startActivityForResult(Class<?> clz, int requestCode) {
        startActivityForResult(clz, null, requestCode);
    }

    /**
     * Builds an explicit Intent for clz and adds extras only when the bundle is non-null. The
     * result is delivered to this fragment's onActivityResult.
     */
    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Same Intent building as above, without a result.
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The delegate is attached first, so _mActivity is read from it only after it has the
        // activity.
        mDelegate.onAttach(activity);
        _mActivity = mDelegate.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return mDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onDestroy() {
        // The delegate is notified before super tears down, the reverse of the order in the other
        // callbacks.
        mDelegate.onDestroy();
        super.onDestroy();
    }

    /**
     * Called when the hidden of the fragment changed.
     *
     * @param hidden hidden True if the fragment now is hidden, false if it is not
     *               hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDelegate.onHiddenChanged(hidden);
    }

    /**
     * @param isVisibleToUser true if this fragment's UI is currently visible to
     *                        the user, false if it is not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mDelegate.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Fragmentation hook that subclasses may override; here it only forwards to the delegate.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        mDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        mDelegate.onLazyInitView(savedInstanceState);
    }

    /**
     * Called when the fragment is visible.
     */
    @Override
    public void onSupportVisible() {
        mDelegate.onSupportVisible();
    }

    /**
     * Called when the fragment is invisible.
     */
    @Override
    public void onSupportInvisible() {
        mDelegate.onSupportInvisible();
    }

    /**
     * Return true if the fragment has been supportVisible.
     */
    @Override
    public final boolean isSupportVisible() {
        // Final, so subclasses cannot change how visibility is reported.
        return mDelegate.isSupportVisible();
    }

    /**
     * Set fragment animation with a higher priority than the ISupportActivity
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.onCreateFragmentAnimator();
    }

    /**
     * Whether to support not consuming a back operation
     */
    @Override
    public boolean onBackPressedSupport() {
        return mDelegate.onBackPressedSupport();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        mDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * Handle the received data.
     *
     * @param bundle data
     */
    @Override
    public void onNewBundle(Bundle bundle) {
        mDelegate.onNewBundle(bundle);
    }

    /**
     * @param containerId  容器id，用来存放Fragment的
     * @param toFragment   目标Fragment
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        // Forwards to the delegate with this fragment as the host of containerId.
        mDelegate.loadRootFragment(containerId, toFragment);
    }

    /**
     * Show the given fragment.
     *
     * @param showFragment 用于显示的Fragment
     */
    public void showHideFragment(ISupportFragment showFragment) {
        mDelegate.showHideFragment(showFragment);
    }

    /**
     * 启动目标Fragment
     */
    public void start(ISupportFragment toFragment) {
        mDelegate.start(toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        mDelegate.startForResult(toFragment, requestCode);
    }

    public void replaceFragment(ISupportFragment targetFragment, boolean addToBack) {
        mDelegate.replaceFragment(targetFragment, addToBack);
    }

    @Override
    public void onDestroyView() {
        // As in onDestroy, the delegate is told before super runs.
        mDelegate.onDestroyView();
        super.onDestroyView();
        // bind is null if onCreateView never ran, so the check keeps this from throwing.
        if (bind != null)
            bind.unbind();
        if (mPresenter != null) {
            // Clears the presenter's view and unsubscribes the presenter's own RxManager, which is
            // separate from mRxManager.
            mPresenter.detach();
        }
        if (mRxManager != null) {
            mRxManager.unsubscribeAll();
        }
    }

    /**
     * Calls the static LoadingDialog.dismissLoading, so it is not tied to this fragment's own
     * dialog.
     */
    public void stopProgressDialog() {
        LoadingDialog.dismissLoading();
    }

}
