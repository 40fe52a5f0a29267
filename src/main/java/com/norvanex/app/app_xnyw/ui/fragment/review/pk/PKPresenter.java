/*
 * Runs the three PK requests through the Model and turns each result into one View call. Each
 * subscribe uses an RxSubscriber built with the inherited context and rxManager. Success forwards
 * result.data or a success signal, failure shows the server message as a toast, and both do
 * nothing when view is null.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk;

import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.LearnDataBean;
import com.norvanex.app.app_xnyw.bean.PKBean;
import com.norvanex.app.app_xnyw.bean.QuizRobotBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

import java.util.List;

public class PKPresenter extends PKContract.Presenter {

    public void requestPkData(Integer courseId, Integer specialId, Integer lessonPeriodId) {
        model.fetchPkData(courseId, specialId, lessonPeriodId)
                .subscribe(new RxSubscriber<BaseBean<PKBean>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<PKBean> result) {
                        if (view != null) {
                            // The quizzes are split into base and advanced groups and written back
                            // into periodContent.firstStep, so the view gets a PKBean whose
                            // firstStep already holds both lists.
                            PKBean pkBean = result.data;

                            List<PKBean.Quiz> baseQuiz = pkBean.filterBaseQuiz();
                            List<PKBean.Quiz> advancedQuiz = pkBean.filterAdvancedQuiz();
                            pkBean.periodContent.firstStep.baseQuiz = baseQuiz;
                            pkBean.periodContent.firstStep.advancedQuiz = advancedQuiz;

                            view.showPkData(pkBean);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        if (view != null) {
                            view.showToast(msg);
                        }
                    }
                });
    }

    public void requestRobotQuiz(Integer specialId, Integer lessonPeriodId) {
        model.fetchRobotQuiz(specialId, lessonPeriodId)
                .subscribe(new RxSubscriber<BaseBean<QuizRobotBean>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<QuizRobotBean> result) {
                        if (view != null) {
                            // The robot quiz is passed on unchanged.
                            view.showRobotQuiz(result.data);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        if (view != null) {
                            view.showToast(msg);
                        }
                    }
                });
    }

    /**
     * Success carries no data; the view only learns that the record was accepted.
     */
    public void submitLearnData(LearnDataBean learnDataBean) {
        model.submitLearnData(learnDataBean)
                .subscribe(new RxSubscriber<BaseBean>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean result) {
                        if (view != null) {
                            view.onSubmitSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        if (view != null) {
                            view.showToast(msg);
                        }
                    }
                });
    }

}
