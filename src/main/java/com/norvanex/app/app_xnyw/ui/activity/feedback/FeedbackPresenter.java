/*
 * Builds a feedback log entry from the user's text and the URLs of uploaded screenshots, then
 * sends it with AppUtils.sendLog and reports the result to the attached view. Only photos whose
 * upload succeeded add a URL. Success and failure both stop the view's loading state; success then
 * calls onSubmitSuccess, and failure shows the returned message.
 */
package com.norvanex.app.app_xnyw.ui.activity.feedback;

import android.text.TextUtils;

import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.LogBean;
import com.norvanex.app.app_xnyw.bean.UploadRequestBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;
import com.norvanex.app.app_xnyw.utils.AppUtils;
import com.lib.core.utils.CollectionUtils;

import java.util.List;

public class FeedbackPresenter extends FeedbackContract.Presenter {

    public void submitFeedback(String content, List<UploadRequestBean> photos) {
        // Successful URLs are joined with '|'. For uploads a (ok), b (failed) and c (ok) the loop
        // builds "a|c|", and the trailing separator is then removed to leave "a|c". A null or
        // empty list, or one with no successes, leaves the string empty.
        StringBuilder screenshot = new StringBuilder();
        if (!CollectionUtils.isEmpty(photos)) {
            for (UploadRequestBean photo : photos) {
                if (photo.isSuccess) {
                    screenshot.append(photo.url);
                    screenshot.append("|");
                }
            }
            if (!TextUtils.isEmpty(screenshot)) {
                screenshot.deleteCharAt(screenshot.length() - 1);
            }
        }
        LogBean logBean = new LogBean("INFO", "feed_back", "用户反馈", String.format("问题描述：%s；问题截图：%s", content, screenshot.toString()));
        AppUtils.sendLog(logBean, new RxSubscriber<BaseBean>(context, rxManager, false) {
            @Override
            protected void onSuccess(BaseBean baseBean) {
                // The view may have gone away by the time the request returns, so each callback
                // checks it before use.
                if (view != null) {
                    view.stopLoading();
                    view.onSubmitSuccess();
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                if (view != null) {
                    view.stopLoading();
                    view.showToast(msg);
                }
            }
        });
    }

}
