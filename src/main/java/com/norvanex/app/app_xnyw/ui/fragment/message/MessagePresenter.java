/*
 * Loads message data for the message screens: it asks the model for the list of message types or
 * for a page of messages, subscribes with RxSubscriber, and forwards each outcome to the view.
 * Both requests follow the same pattern. Each callback first checks that a view is set and drops
 * the result otherwise. It then either passes non-empty data on or falls back to the empty state,
 * and on failure the server message is shown as a toast.
 */
package com.norvanex.app.app_xnyw.ui.fragment.message;

import android.util.Log;

import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.MessageBean;
import com.norvanex.app.app_xnyw.bean.MessageTypeBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

import java.util.List;

public class MessagePresenter extends MessageContract.Presenter {
    private static final String TAG = "MessagePresenter";

    /**
     * Non-empty type lists go to showMessageTypes. A null or zero-size list and any failure both
     * end in showEmpty, so the empty panel's retry tap is available in either case.
     */
    @Override
    void refreshMessages() {
        model.fetchMessageTypes().subscribe(new RxSubscriber<BaseBean<List<MessageTypeBean>>>(context,
                rxManager,
                false) {
            @Override
            protected void onSuccess(BaseBean<List<MessageTypeBean>> bean) {
                if (view != null) {
                    if (bean.data != null && bean.data.size() != 0) {
                        view.showMessageTypes(bean.data);
                    } else {
                        view.showEmpty();
                    }
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                if (view != null) {
                    Log.e(TAG, String.format("code = %s, msg = %s", code, msg));
                    view.showToast(msg);
                    view.showEmpty();
                }
            }
        });
    }

    /**
     * finishRefresh is called before the data branch, with true on success and false on failure,
     * so the view's refresh indicator stops even when nothing new is shown. New rows are saved
     * locally before being displayed. On an empty or failed result the empty state appears only
     * when getLocalMessageCount returns 0, so stored messages stay visible.
     */
    @Override
    void loadMessages(String type, Integer messageId, String searchType) {
        // The search type is passed back to showMessages unchanged, so the view knows where the
        // page goes.
        model.fetchMessages(type, messageId, searchType)
                .subscribe(new RxSubscriber<BaseBean<List<MessageBean>>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<List<MessageBean>> bean) {
                        if (view != null) {
                            view.finishRefresh(true);
                            List<MessageBean> dataList = bean.data;
                            if (dataList != null && dataList.size() > 0) {
                                view.saveMessages(dataList);
                                view.showMessages(dataList, searchType);
                            } else {
                                //没有从服务器拿到数据，但是本地有数据，显示本地数据
                                int localNum = view.getLocalMessageCount();
                                if (localNum == 0) {
                                    view.showEmpty();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        if (view != null) {
                            view.showToast(msg);
                            view.finishRefresh(false);
                            //从服务器获取数据错误，但是本地有数据，显示本地数据
                            int localNum = view.getLocalMessageCount();
                            if (localNum == 0) {
                                view.showEmpty();
                            }
                        }
                    }
                });
    }
}
