/*
 * Requests the scan setting for a decoded value from App.apiService and applies
 * RxSchedulers.applySchedulers to the returned Flowable before the presenter subscribes to it.
 */
package com.norvanex.app.app_xnyw.ui.activity.scan;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.ScanSettingBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import io.reactivex.Flowable;

public class ScanModel implements ScanContract.Model {
    @Override
    public Flowable<BaseBean<ScanSettingBean>> requestScanSetting(String scanValue) {
        return App.apiService.getScanSetting(scanValue).compose(RxSchedulers.<BaseBean<ScanSettingBean>>applySchedulers());
    }
}
