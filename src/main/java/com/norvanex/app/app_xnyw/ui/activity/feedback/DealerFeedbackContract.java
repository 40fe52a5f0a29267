/*
 * Declares the dealer feedback MVP contract. The model fetches customer-service info for an area
 * id as a Flowable, the presenter's loadCustomInfo drives that fetch, and the view receives the
 * result through showCustomInfo.
 */
package com.norvanex.app.app_xnyw.ui.activity.feedback;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.DealerCustomInfoBean;

import io.reactivex.Flowable;

public interface DealerFeedbackContract {
    interface Model extends BaseModel {

        /**
         * 获取代理商客服信息
         */
        Flowable<BaseBean<DealerCustomInfoBean>> fetchCustomInfo(String areaId);

    }

    interface View extends BaseView {
        void showCustomInfo(DealerCustomInfoBean customInfo);
    }

    abstract static class Presenter extends BasePresenter<DealerFeedbackContract.Model, DealerFeedbackContract.View> {
        /**
         * Package-private, so only classes in this package can call or override it.
         */
        abstract void loadCustomInfo(String areaId);
    }
}
