/*
 * Per-owner bookkeeping for Rx work. subscribe registers a tag on the shared RxBus, delivers its
 * events on the Android main thread, and keeps both the returned Observable and the subscription's
 * Disposable. unsubscribeAll disposes every tracked subscription and unregisters each stored tag
 * from the bus. After that call a CompositeDisposable disposes anything added later straight away,
 * so the manager cannot be reused.
 */
package com.norvanex.app.app_xnyw.http;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * RxJava管理器
 */

public class RxManager {

    public RxBus rxBus = RxBus.getInstance();
    private Map<String, Observable<?>> observables = new HashMap<>();

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 订阅消息
     */
    public void subscribe(String tag, Consumer<Object> next) {
        Observable<Object> observable = rxBus.register(tag);
        // Only one Observable is kept per tag, so subscribing twice to "a" leaves the first
        // subject registered on the bus after unsubscribeAll.
        observables.put(tag, observable);
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        this.handleError((Throwable) throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    /**
     * 取消绑定
     */
    public void unsubscribeAll() {
        // Disposing first stops delivery before the bus entries are removed.
        disposables.dispose();

        for (Map.Entry<String, Observable<?>> entry : observables.entrySet()) {
            rxBus.unregister(entry.getKey(), entry.getValue());
        }
    }

    public void post(Object tag, Object content) {
        rxBus.post(tag, content);
    }
}
