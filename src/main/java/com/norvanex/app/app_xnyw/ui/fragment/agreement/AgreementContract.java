/*
 * Contract for the agreement screen: the model returns the raw settings response as a Flowable,
 * and the view receives a title and an HTML body to display.
 */
package com.norvanex.app.app_xnyw.ui.fragment.agreement;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;

import io.reactivex.Flowable;

public interface AgreementContract {

    interface Model extends BaseModel {

        Flowable<BaseBean> loadAgreement ();
    }

    interface View extends BaseView {

        void showAgreement (String title ,String content);
    }

    abstract class Presenter extends BasePresenter<AgreementContract.Model, AgreementContract.View> {


    }

}
