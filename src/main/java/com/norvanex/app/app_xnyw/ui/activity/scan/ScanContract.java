/*
 * Ties the scan screen's MVP roles together: the presenter's fetchScanSetting calls the model's
 * requestScanSetting and reports back through the view's onScanSettingLoaded or showError.
 */
package com.norvanex.app.app_xnyw.ui.activity.scan;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.ScanSettingBean;

import io.reactivex.Flowable;

public interface ScanContract {
    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Package-private, so only callers in this package, such as ScanActivity, can request it.
         */
        abstract void fetchScanSetting(String scanValue);
    };

    interface Model extends BaseModel {
        Flowable<BaseBean<ScanSettingBean>> requestScanSetting(String scanValue);
    };

    interface View extends BaseView {
        void showError(String message);

        void onScanSettingLoaded(ScanSettingBean scanSettingBean);
    }
}
