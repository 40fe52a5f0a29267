/*
 * Reports the end of a request to stop casting: a short toast on success, and on failure a toast
 * that carries the error message given.
 */
package com.norvanex.app.app_xnyw.ui.fragment.screening;

import android.support.annotation.Nullable;

import com.lib.core.utils.ToastUtil;
import com.lib.screening.listener.DLNAControlCallback;

import org.fourthline.cling.model.action.ActionInvocation;

/**
 * 关闭投屏回调
 */
class CloseCastingCallback implements DLNAControlCallback {

    @Override
    public void onSuccess(@Nullable ActionInvocation action) {
        ToastUtil.showShortToast("已关闭投屏");
    }

    /**
     * Intermediate results are ignored; only the final outcome is shown.
     */
    @Override
    public void onReceived(@Nullable ActionInvocation action, @Nullable Object... args) {
    }

    @Override
    public void onFailure(@Nullable ActionInvocation action, int errorCode, @Nullable String errorMsg) {
        ToastUtil.showShortToast("关闭投屏失败: " + errorMsg);
    }
}
