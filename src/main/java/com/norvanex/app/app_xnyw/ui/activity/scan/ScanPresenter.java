/*
 * Subscribes to the model's scan setting request and passes its outcome to the attached view,
 * stopping the loading state before either callback.
 */
package com.norvanex.app.app_xnyw.ui.activity.scan;

import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.ScanSettingBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

public class ScanPresenter extends ScanContract.Presenter {
    @Override
    void fetchScanSetting(String scanValue) {
        RxSubscriber<BaseBean<ScanSettingBean>> rxSubscriber =
                new RxSubscriber<BaseBean<ScanSettingBean>>(this.context, this.rxManager, true) {
                    @Override
                    protected void onSuccess(BaseBean<ScanSettingBean> bean) {
                        // Both callbacks skip everything when view is null, so a reply that
                        // arrives with no view attached is dropped.
                        if (view != null) {
                            view.stopLoading();
                            // bean.data may be null; onScanSettingLoaded then falls back to the
                            // raw scan text.
                            view.onScanSettingLoaded(bean.data);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.stopLoading();
                            view.showError(message);
                        }
                    }
                };
        this.model.requestScanSetting(scanValue).subscribe(rxSubscriber);
    }
}
