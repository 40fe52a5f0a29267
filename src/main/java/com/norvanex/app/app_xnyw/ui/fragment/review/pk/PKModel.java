/*
 * Implements the PK Model by calling one App.api endpoint per method and applying the shared
 * RxSchedulers transformer, so each request is set up the same way. No subscription happens here;
 * PKPresenter subscribes to the returned Flowable.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.LearnDataBean;
import com.norvanex.app.app_xnyw.bean.PKBean;
import com.norvanex.app.app_xnyw.bean.QuizRobotBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import io.reactivex.Flowable;

public class PKModel implements PKContract.Model {

    @Override
    public Flowable<BaseBean<PKBean>> fetchPkData(Integer courseId, Integer specialId, Integer lessonPeriodId) {
        // Passes the three ids to getLessonPeriod in the same order they arrive.
        return App.api.getLessonPeriod(courseId, specialId, lessonPeriodId)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Flowable<BaseBean<QuizRobotBean>> fetchRobotQuiz(Integer specialId, Integer lessonPeriodId) {
        // The robot quiz needs no course id, only the special and lesson period ids.
        return App.api.getQuizRobotInfo(specialId, lessonPeriodId)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Flowable<BaseBean> submitLearnData(LearnDataBean learnDataBean) {
        // The learn-data bean is sent as is to postStudyRecord.
        return App.api.postStudyRecord(learnDataBean)
                .compose(RxSchedulers.applySchedulers());
    }

}
