/*
 * View contract with two callbacks: show a text message, and stop loading.
 */
package com.norvanex.app.app_xnyw.base.mvp;

public interface BaseView {

    /**
     * 显示提示信息
     */
    void showToast(String msg);

    void stopLoading();

}
