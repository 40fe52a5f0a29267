/*
 * Receives results that the WeChat SDK delivers for WeChat Pay and closes the screen once a
 * payment response arrives. initData builds the IWXAPI and hands it the launching intent, and
 * onNewIntent does the same for later intents. The SDK then calls onReq or onResp. The presenter
 * and model are empty, so the screen holds no other logic.
 */
package com.norvanex.app.app_xnyw.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.lib.core.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity<WXPayEntryPresenter, WXPayEntryModel>
        implements WXPayEntryContract.View, IWXAPIEventHandler {

    private IWXAPI api;
    private final String tag = "WXPayEntryActivity";

    @Override
    public void initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery before the SDK parses it;
        // this relies on api having been created in initData.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxpay_entry;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(tag, "onPayFinish, errCode=" + baseResp.errCode);
        // The error code is only logged; any pay response, whether success or failure, closes the
        // screen through onBackPressed.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            onBackPressed();
        }
    }

    @Override
    public void stopLoading() {
        hideLoading();
    }


    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }
}
