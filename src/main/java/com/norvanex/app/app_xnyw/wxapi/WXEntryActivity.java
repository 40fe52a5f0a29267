package com.norvanex.app.app_xnyw.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * describe: 微信回调
 */

public class WXEntryActivity extends WXCallbackActivity {
}
