/*
 * Error consumer for Rx subscriptions that casts the received object to Throwable and prints its
 * stack trace.
 */
package com.norvanex.app.app_xnyw.http;

import io.reactivex.functions.Consumer;

/**
 * RxBus错误处理
 */
class RxBusErrorHandler implements Consumer {
    @Override
    public void accept(Object throwable) throws Exception {
        this.handleError((Throwable) throwable);
    }

    public void handleError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
