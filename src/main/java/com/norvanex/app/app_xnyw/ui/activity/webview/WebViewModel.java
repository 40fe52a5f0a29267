/*
 * Empty model for the web page screen; it holds no data or logic.
 */
package com.norvanex.app.app_xnyw.ui.activity.webview;

public class WebViewModel implements WebViewContract.Model {

    public WebViewModel() {
    }
}
