/*
 * Empty model for the WeChat pay screen's MVP contract.
 */
package com.norvanex.app.app_xnyw.wxapi;

public class WXPayEntryModel implements WXPayEntryContract.Model {
}
