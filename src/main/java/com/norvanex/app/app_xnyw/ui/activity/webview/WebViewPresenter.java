/*
 * Presenter for the web page screen with no behavior beyond its base.
 */
package com.norvanex.app.app_xnyw.ui.activity.webview;

public class WebViewPresenter extends WebViewContract.Presenter {

    public WebViewPresenter() {

    }
}
