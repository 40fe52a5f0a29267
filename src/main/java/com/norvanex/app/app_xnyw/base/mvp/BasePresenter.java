/*
 * Holds a view and a model for one screen. attach sets both and then calls the onAttached hook.
 * detach unsubscribes the presenter's RxManager and clears only the view.
 */
package com.norvanex.app.app_xnyw.base.mvp;

import android.content.Context;

import com.norvanex.app.app_xnyw.http.RxManager;

public abstract class BasePresenter<M, V> {

    public V view;
    public M model;
    /**
     * Created once per presenter and unsubscribed in detach.
     */
    public RxManager rxManager = new RxManager();
    public Context context;

    public void attach(V v, M m) {
        this.view = v;
        this.model = m;
        onAttached();
    }

    public void detach() {
        this.rxManager.unsubscribeAll();
        this.view = null;
    }

    public void onAttached() {
    }

}
