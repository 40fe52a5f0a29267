package com.norvanex.app.app_xnyw.ui.activity.scan;

import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.ScanSettingBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

/**
 * Passes the scan-setting response or failure message to the view if one is still attached.
 */
public class ScanPresenter extends ScanContract.Presenter {
    @Override
    void fetchScanSetting(String scanValue) {
        RxSubscriber<BaseBean<ScanSettingBean>> rxSubscriber =
                new RxSubscriber<BaseBean<ScanSettingBean>>(this.mContext, this.mRxManager, true) {
                    @Override
                    protected void onSuccess(BaseBean<ScanSettingBean> o) {
                        // The view may be gone after detach, so every callback checks for null.
                        if (mView != null) {
                            mView.stopLoading();
                            mView.onScanSettingLoaded(o.data);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (mView != null) {
                            mView.stopLoading();
                            // A failure shows the error panel, and retry restarts the camera.
                            mView.showError(message);
                        }
                    }
                };
        ((ScanContract.Model) this.mModel).requestScanSetting(scanValue).subscribe(rxSubscriber);
    }
}
