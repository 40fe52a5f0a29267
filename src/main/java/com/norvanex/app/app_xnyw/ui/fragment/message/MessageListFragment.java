package com.norvanex.app.app_xnyw.ui.fragment.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.MessageBean;
import com.norvanex.app.app_xnyw.widget.MessageCardView;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;
import com.lib.core.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * One message type's messages, newest first. Pulling down reloads the newest page; scrolling to
 * the end asks for the messages older than the last one shown (its message_id is the cursor).
 * Started for result 5001 by MessageTypeFragment, which reloads the types (and their unread
 * counts) when this page closes.
 */
public class MessageListFragment extends BaseFragment<MessagePresenter, MessageModel>
        implements MessageContract.View {

    /**
     * search_type of the newest page (pull down) and of the page before the cursor (scroll to the
     * end).
     */
    static final String SEARCH_TYPE_REFRESH = "down";
    static final String SEARCH_TYPE_MORE = "up";

    TitleHeaderBar mTitle;
    SmartRefreshLayout mSmartRefresh;
    RecyclerView mRecycleView;
    LinearLayout mMessageEmpty;

    private String messageType;
    private String messageTitle;

    /**
     * The messages received so far, newest first; kept by the fragment across view re-creation.
     */
    private final List<MessageBean> messages = new ArrayList<>();
    /**
     * The adapter reads messages directly, so every change to messages must be followed by a
     * notify before the list lays out again.
     */
    private Adapter adapter;
    /**
     * Cursor of the older page being loaded (null when none is), and the last cursor that
     * answered with nothing, which is not asked again.
     */
    private Integer loadingMoreCursor;
    private Integer exhaustedCursor;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        messageType = extras.getString("message_type");
        messageTitle = extras.getString("message_title");
    }

    @Override
    public void initPresenter() {
        mPresenter.attach(this, mModel);
    }

    @Override
    protected void initView() {
        mTitle = rootView.findViewById(R.id.m_title);
        mSmartRefresh = rootView.findViewById(R.id.m_smart_refresh);
        mRecycleView = rootView.findViewById(R.id.m_recycle_view);
        mMessageEmpty = rootView.findViewById(R.id.m_message_empty);

        mTitle.setTitle(messageTitle);
        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new Adapter(getContext());
        mRecycleView.setAdapter(adapter);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The load fires only on a downward scroll that reached the end. A layout pass
                // reports dy 0 and never triggers it, and a list shorter than the screen cannot
                // scroll, so it never asks for older pages.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mMessageEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty placeholder retries.
                refresh();
            }
        });

        // After the view is re-created with messages already kept, they are shown without a new
        // request.
        if (messages.isEmpty()) {
            refresh();
        } else {
            showList();
        }
    }

    private void refresh() {
        // A refresh drops any older page in flight from the bookkeeping, so its finishRefresh
        // cannot mark that cursor exhausted and loadMore may start again.
        loadingMoreCursor = null;
        mPresenter.loadMessages(messageType, null, SEARCH_TYPE_REFRESH);
    }

    private void loadMore() {
        // Only one older page is loaded at a time, and none before the first page has arrived.
        if (loadingMoreCursor != null || messages.isEmpty()) {
            return;
        }
        // The list is newest first, so the last item is the oldest one. With kept ids 30 down to
        // 21, the cursor is 21 and the request asks for what comes "up" from it.
        Integer cursor = messages.get(messages.size() - 1).messageId;
        // A message without an id cannot serve as a cursor. A cursor that already came back empty
        // is asked again only after the oldest message changes.
        if (cursor == null || cursor.equals(exhaustedCursor)) {
            return;
        }
        loadingMoreCursor = cursor;
        mPresenter.loadMessages(messageType, cursor, SEARCH_TYPE_MORE);
    }

    /**
     * Sets the result MessageTypeFragment waits for, then lets the back press pop this page.
     */
    @Override
    public boolean onBackPressedSupport() {
        Bundle result = new Bundle();
        result.putString("message_type", messageType);
        getSupportDelegate().setFragmentResult(ISupportFragment.RESULT_OK, result);
        // Returning false lets the back press go on and pop this page once the result is set.
        return false;
    }

    @Override
    public void finishRefresh(boolean success) {
        if (loadingMoreCursor != null) {
            // A successful older page is followed by saveMessages/showMessages when it has data,
            // which moves the cursor; if it had none, this cursor is not asked again.
            if (success) {
                exhaustedCursor = loadingMoreCursor;
            }
            loadingMoreCursor = null;
        }
        // The callback can arrive before the view exists or after it is gone.
        if (mSmartRefresh != null) {
            mSmartRefresh.finishRefresh(success);
        }
    }

    /**
     * Merges a page into the kept messages: a message_id already kept is replaced, the rest are
     * added, and the whole list is ordered newest first.
     */
    @Override
    public void saveMessages(List<MessageBean> page) {
        for (MessageBean bean : page) {
            // A null messageId never matches, so such beans are always appended.
            int index = indexOf(bean.messageId);
            if (index >= 0) {
                messages.set(index, bean);
            } else {
                messages.add(bean);
            }
        }
        // The sort is descending by messageId, with null ids last: ids 5, null, 9 become 9, 5,
        // null.
        Collections.sort(messages, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean a, MessageBean b) {
                if (a.messageId == null || b.messageId == null) {
                    return a.messageId == null ? (b.messageId == null ? 0 : 1) : -1;
                }
                return b.messageId.compareTo(a.messageId);
            }
        });
    }

    private int indexOf(Integer messageId) {
        if (messageId == null) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (messageId.equals(messages.get(i).messageId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getLocalMessageCount() {
        return messages.size();
    }

    @Override
    public void showMessages(List<MessageBean> page, String searchType) {
        // Without a view the page stays saved in messages and is shown when initView runs again.
        if (mRecycleView == null) {
            return;
        }
        showList();
        adapter.notifyDataSetChanged();
        // Only the newest page scrolls back to the top; an older page keeps the scroll position at
        // the end.
        if (SEARCH_TYPE_REFRESH.equals(searchType)) {
            mRecycleView.scrollToPosition(0);
        }
    }

    private void showList() {
        // Visibility is set only when it differs.
        if (mMessageEmpty.getVisibility() != View.GONE) {
            mMessageEmpty.setVisibility(View.GONE);
        }
        if (mSmartRefresh.getVisibility() != View.VISIBLE) {
            mSmartRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        // The call can arrive with no view; the list keeps its messages, and only the placeholder
        // is shown.
        if (mMessageEmpty == null) {
            return;
        }
        mSmartRefresh.setVisibility(View.GONE);
        mMessageEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    /**
     * One MessageCardView per message; a card with a link opens it when tapped.
     */
    private class Adapter extends RecyclerView.Adapter {
        private final Context context;

        Adapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(new MessageCardView(context));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).bind(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            ViewHolder(View view) {
                super(view);
            }

            void bind(final MessageBean bean) {
                MessageCardView card = (MessageCardView) itemView;
                card.setTitle(bean.title);
                card.setContent(bean.content);
                card.setImgUrl(bean.imgUrl);
                card.setButtonTitle(bean.buttonTitle);
                card.setTime(bean.time);
                card.setLink(bean.link);
                // Rows are recycled, so a row without a link must drop the listener and
                // clickability left by an earlier bean. Setting a listener in the other branch
                // makes the row clickable again.
                if (TextUtils.isEmpty(bean.link)) {
                    card.setOnClickListener(null);
                    card.setClickable(false);
                } else {
                    card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            App.getInstance().openUrl(bean.link);
                        }
                    });
                }
            }
        }
    }
}
