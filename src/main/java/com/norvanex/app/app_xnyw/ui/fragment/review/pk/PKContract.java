/*
 * Ties together the three roles of the PK screen: the Model returns server calls as Flowables of
 * BaseBean wrappers, the Presenter, bound to both through BasePresenter's type arguments,
 * subscribes to them, and the View receives the PK data, the robot quiz and the success signals.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.LearnDataBean;
import com.norvanex.app.app_xnyw.bean.PKBean;
import com.norvanex.app.app_xnyw.bean.QuizRobotBean;

import io.reactivex.Flowable;

public interface PKContract {

    interface View extends BaseView {

        void showPkData(PKBean pkBean);

        void showRobotQuiz(QuizRobotBean robotQuizList);

        void onSubmitSuccess();

        void onFinishSuccess();

    }

    abstract class Presenter extends BasePresenter<Model, View> {
    }

    interface Model extends BaseModel {

        Flowable<BaseBean<PKBean>> fetchPkData(Integer courseId, Integer specialId, Integer lessonPeriodId);

        Flowable<BaseBean<QuizRobotBean>> fetchRobotQuiz(Integer specialId, Integer lessonPeriodId);

        /**
         * PKPresenter reads only success or failure from this result.
         */
        Flowable<BaseBean> submitLearnData(LearnDataBean learnDataBean);

    }

}
