package com.norvanex.app.app_xnyw.ui.fragment.message;

import com.norvanex.app.app_xnyw.base.mvp.BaseModel;
import com.norvanex.app.app_xnyw.base.mvp.BasePresenter;
import com.norvanex.app.app_xnyw.base.mvp.BaseView;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.MessageBean;
import com.norvanex.app.app_xnyw.bean.MessageTypeBean;

import java.util.List;

import io.reactivex.Flowable;

/**
 * Contract of the two message screens, which share one presenter: MessageTypeFragment lists the
 * types, MessageListFragment one type's messages. Each view only overrides the defaults of its
 * own list.
 */
public interface MessageContract {

    interface Model extends BaseModel {

        /**
         * 查询消息类型
         */
        Flowable<BaseBean<List<MessageTypeBean>>> fetchMessageTypes();

        /**
         * 消息列表: messageId is the cursor (null for the newest page), searchType the direction.
         */
        Flowable<BaseBean<List<MessageBean>>> fetchMessages(String type, Integer messageId, String searchType);
    }

    interface View extends BaseView {

        void showEmpty();

        void finishRefresh(boolean success);

        /**
         * The defaults are empty so each view overrides only the callbacks of its own list;
         * MessageTypeFragment leaves the message callbacks alone.
         */
        default void showMessageTypes(List<MessageTypeBean> messageTypes) {
        }

        /**
         * searchType is the one the list was asked with, so the view knows where the page goes.
         */
        default void showMessages(List<MessageBean> messages, String searchType) {
        }

        /**
         * A page given here is one the view is asked to keep, apart from showing it.
         */
        default void saveMessages(List<MessageBean> messages) {
        }

        /**
         * It is 0 for a view that keeps no messages of its own.
         */
        default int getLocalMessageCount() {
            return 0;
        }
    }

    abstract static class Presenter extends BasePresenter<Model, View> {

        /**
         * Both screens call into the same presenter, so both methods are declared here.
         */
        abstract void refreshMessages();

        abstract void loadMessages(String type, Integer messageId, String searchType);
    }
}
