/*
 * Shows the list of message categories and lets the user open one. initView sets up a vertical
 * RecyclerView with the inner adapter and asks the presenter to refresh. The presenter answers
 * through showMessageTypes or showEmpty, and these two calls toggle between the list and the empty
 * panel. Tapping a row starts MessageListFragment for result with request code 5001 and the
 * category's type and title, and onFragmentResult reloads the categories when that same code comes
 * back. Tapping the empty panel retries the load.
 */
package com.norvanex.app.app_xnyw.ui.fragment.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.MessageTypeBean;
import com.norvanex.app.app_xnyw.widget.MessageTypeView;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;
import com.lib.core.utils.FormatUtil;
import com.lib.core.utils.ToastUtil;

import java.util.List;

public class MessageTypeFragment extends BaseFragment<MessagePresenter, MessageModel>
        implements MessageContract.View {
    private static final String TAG = "MessageTypeFragment";
    /**
     * Created once in initView. showMessageTypes swaps its list, so it must exist before the first
     * presenter answer arrives.
     */
    private Adapter adapter;
    @BindView(R.id.m_title)
    TitleHeaderBar mTitle;
    @BindView(R.id.m_recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.m_message_empty)
    LinearLayout mMessageEmpty;

    @Override
    public void initPresenter() {
        mPresenter.attach(this, mModel);
    }

    @Override
    protected void initView() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false));
        adapter = new Adapter(getContext());
        mRecycleView.setAdapter(adapter);

        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        mMessageEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.refreshMessages();
            }
        });
        // Called only after the adapter is attached, because a response calls showMessageTypes,
        // which uses the adapter.
        mPresenter.refreshMessages();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_message_type;
    }

    @Override
    public void showToast(String s) {
        ToastUtil.showShortToast(s);
    }

    @Override
    public void showMessageTypes(List<MessageTypeBean> messageTypes) {
        // Visibility is flipped only when the list is hidden, so repeated loads skip redundant
        // changes. The whole list is then replaced and redrawn with notifyDataSetChanged.
        if (mRecycleView.getVisibility() != View.VISIBLE) {
            mMessageEmpty.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
        }
        adapter.setMessageTypes(messageTypes);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        if (mMessageEmpty.getVisibility() != View.VISIBLE) {
            mRecycleView.setVisibility(View.GONE);
            mMessageEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // 5001 matches the request code passed to startForResult in the row click handler, so only
        // returns from a message list trigger a reload of the categories.
        if (requestCode == 5001) {
            mPresenter.refreshMessages();
        }
    }

    /**
     * Nothing to stop here; the refreshMessages path used by this screen never calls it.
     */
    @Override
    public void finishRefresh(boolean success) {

    }

    /**
     * Holds the category list given by setMessageTypes. Until the first set, the list is null and
     * getItemCount reports 0, so an empty RecyclerView is drawn instead of failing.
     */
    private class Adapter extends RecyclerView.Adapter {
        private List<MessageTypeBean> messageTypes;
        private Context context;

        public Adapter(Context context) {
            this.context = context;
        }

        public void setMessageTypes(List<MessageTypeBean> messageTypes) {
            this.messageTypes = messageTypes;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Every row is a new MessageTypeView built in code with no layout inflation, which is
            // why bind can cast itemView to it.
            MessageTypeView messageTypeView = new MessageTypeView(context);
            return new ViewHolder(messageTypeView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ((ViewHolder) viewHolder).bind(messageTypes.get(i));
        }

        @Override
        public int getItemCount() {
            return messageTypes != null ? messageTypes.size() : 0;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View view) {
                super(view);
            }

            /**
             * The click listener is set again on each bind, so a recycled row opens the category
             * it currently shows rather than the one it was first created for.
             */
            public void bind(final MessageTypeBean bean) {
                if (itemView instanceof MessageTypeView) {
                    MessageTypeView view = (MessageTypeView) itemView;
                    view.setIcon(FormatUtil.toStringSafe(bean.icon));
                    view.setTitle(bean.title);
                    view.setContent(bean.desc);
                    view.setTime(bean.time);
                    view.setBadge(bean.unreadNum);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageListFragment messageListFragment =
                                    new MessageListFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("message_type", bean.type);
                            bundle.putString("message_title", bean.title);
                            messageListFragment.setArguments(bundle);
                            startForResult(messageListFragment, 5001);
                        }
                    });
                }
            }
        }
    }

}
