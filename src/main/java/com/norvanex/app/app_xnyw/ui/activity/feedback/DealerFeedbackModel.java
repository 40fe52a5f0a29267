/*
 * Fetches dealer customer-service info for an area id from the shared App.api client. The stream
 * goes through RxSchedulers.applySchedulers before the Flowable is returned to the presenter.
 */
package com.norvanex.app.app_xnyw.ui.activity.feedback;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.DealerCustomInfoBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import io.reactivex.Flowable;

public class DealerFeedbackModel implements DealerFeedbackContract.Model {

    @Override
    public Flowable<BaseBean<DealerCustomInfoBean>> fetchCustomInfo(String areaId) {
        return App.api.getDealerCustomInfo(areaId)
                .compose(RxSchedulers.applySchedulers());
    }
}
