/*
 * Wraps the two message API calls: each returns App.api's Flowable composed with
 * RxSchedulers.applySchedulers, leaving subscription to the caller.
 */
package com.norvanex.app.app_xnyw.ui.fragment.message;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.MessageBean;
import com.norvanex.app.app_xnyw.bean.MessageTypeBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;

import java.util.List;

import io.reactivex.Flowable;

/**
 * Message requests, composed with the shared schedulers.
 */
public class MessageModel implements MessageContract.Model {

    @Override
    public Flowable<BaseBean<List<MessageTypeBean>>> fetchMessageTypes() {
        return App.api.getMessageTypes()
                .compose(RxSchedulers.<BaseBean<List<MessageTypeBean>>>applySchedulers());
    }

    @Override
    public Flowable<BaseBean<List<MessageBean>>> fetchMessages(String type, Integer messageId, String searchType) {
        // The three arguments are passed through as given, so the cursor and direction chosen by
        // the caller reach getMessageList unchanged.
        return App.api.getMessageList(type, messageId, searchType)
                .compose(RxSchedulers.<BaseBean<List<MessageBean>>>applySchedulers());
    }
}
