/*
 * Binds the view, model and presenter types of the WeChat pay screen for the base MVP classes;
 * none of the three declares members.
 */
package com.norvanex.app.app_xnyw.wxapi;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;

public interface WXPayEntryContract {

    interface View extends BaseView {
    }

    interface Model extends BaseModel {
    }

    abstract class Presenter extends BasePresenter<Model, View> {
    }

}
