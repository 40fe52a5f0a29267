/*
 * Runs the customer-service fetch and routes the outcome to the view: the data on success, and the
 * message as a toast on failure.
 */
package com.norvanex.app.app_xnyw.ui.activity.feedback;

import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.DealerCustomInfoBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

public class DealerFeedbackPresenter extends DealerFeedbackContract.Presenter {

    @Override
    void loadCustomInfo(String areaId) {
        model.fetchCustomInfo(areaId)
                .subscribe(new RxSubscriber<BaseBean<DealerCustomInfoBean>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<DealerCustomInfoBean> customInfoBean) {
                        // A response that arrives while view is null is dropped with no effect.
                        if (view != null) {
                            // Only the data field of the response wrapper is passed on.
                            view.showCustomInfo(customInfoBean.data);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.showToast(message);
                        }
                    }
                });
    }
}
