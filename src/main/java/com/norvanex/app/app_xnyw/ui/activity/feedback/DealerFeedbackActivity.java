/*
 * Shows a dealer's customer-service QR code and text to the logged-in user. initView attaches the
 * presenter to this view and the model. initData then checks the cached user info and either asks
 * the presenter to load the info for the user's dealer area, or shows a toast and goes back two
 * seconds later. The presenter reports back through showCustomInfo and showToast.
 */
package com.norvanex.app.app_xnyw.ui.activity.feedback;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.bean.DealerCustomInfoBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;
import com.lib.core.utils.ToastUtil;

public class DealerFeedbackActivity extends BaseActivity<DealerFeedbackPresenter, DealerFeedbackModel>
        implements DealerFeedbackContract.View {

    @BindView(R.id.m_title)
    TitleHeaderBar mTitle;
    @BindView(R.id.m_custom_qrcode)
    ImageView mCustomQrcode;
    @BindView(R.id.m_custom_content)
    TextView mCustomContent;

    /**
     * Bound to the looper of the thread that builds the activity, so the delayed back action runs
     * on that thread.
     */
    private final Handler backHandler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_dealer_feedback;
    }

    @Override
    public void initView() {
        presenter.attach(this, model);
    }

    @Override protected void handleIntentExtras(Bundle bundle) {}

    @Override
    public void initData() {
        // With no logged-in user nothing is loaded and no toast is shown; only the back listener
        // below is set.
        if (App.getInstance().isLoggedIn()) {
            UserInfoBean userInfo = App.getInstance().getUserInfo();
            // Loading needs the flag to equal the string "1" and a non-empty dealer area id. Any
            // other flag value, null included, takes the else branch.
            if ("1".equals(userInfo.hasDealerAreaQrcode) && !TextUtils.isEmpty(userInfo.dealerAreaId)) {
                presenter.loadCustomInfo(userInfo.dealerAreaId);
            } else {
                showToast("代理商信息不存在");
                // Goes back after 2000 ms rather than at once. An exception from onBackPressed is
                // printed to standard error, not rethrown.
                backHandler.postDelayed(new Runnable() {
                    @Override public void run() {
                        try {
                            onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace(System.err);
                        }
                    }
                }, 2000L);
            }
        }
        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void stopLoading() {
        hideLoading();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void showCustomInfo(DealerCustomInfoBean customInfo) {
        String customQrcode = customInfo.customQrcode;
        String customContent = customInfo.customContent;
        // A null or empty field leaves that view as the layout defined it, rather than clearing
        // it.
        if (!TextUtils.isEmpty(customQrcode)) {
            Glide.with(this).load(customQrcode).into(mCustomQrcode);
        }
        if (!TextUtils.isEmpty(customContent)) {
            mCustomContent.setText(customContent);
        }
    }
}
