/*
 * Empty presenter for the WeChat pay screen's MVP contract.
 */
package com.norvanex.app.app_xnyw.wxapi;

public class WXPayEntryPresenter extends WXPayEntryContract.Presenter {
}
