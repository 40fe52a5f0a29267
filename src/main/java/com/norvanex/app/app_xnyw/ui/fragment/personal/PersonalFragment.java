/*
 * Drives the personal page: it shows the logged-in user's profile and VIP badge or a logged-out
 * panel, routes menu taps, and runs a VIP card purchase. Each onResume renders the cached user
 * from App and then asks the presenter to reload it. The purchase is a chain of callbacks that
 * share fields. onVipCardSelected stores the card for showPaymentDialog, and the chosen method and
 * channel wait until onVipOrderCreated requests the pay order. onPayOrderReceived then dispatches
 * to WeChat or Alipay, and an Alipay result polls the stored order.
 */
package com.norvanex.app.app_xnyw.ui.fragment.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.AlipayOrderBean;
import com.norvanex.app.app_xnyw.bean.AlipayPayResult;
import com.norvanex.app.app_xnyw.bean.CreateVipCardOrderBean;
import com.norvanex.app.app_xnyw.bean.PaySettingBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.bean.VipCardBean;
import com.norvanex.app.app_xnyw.bean.WxPayOrderBean;
import com.norvanex.app.app_xnyw.enums.GradeEnum;
import com.norvanex.app.app_xnyw.ui.activity.aboutus.AboutUsActivity;
import com.norvanex.app.app_xnyw.ui.activity.feedback.DealerFeedbackActivity;
import com.norvanex.app.app_xnyw.ui.activity.feedback.FeedbackActivity;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginActivity;
import com.norvanex.app.app_xnyw.ui.activity.userinfo.UserInfoActivity;
import com.norvanex.app.app_xnyw.utils.UrlFactory;
import com.norvanex.app.app_xnyw.widget.PersonItemView;
import com.norvanex.app.app_xnyw.widget.dialog.ConfirmDialog;
import com.norvanex.app.app_xnyw.widget.dialog.PaymentDialog;
import com.lib.core.utils.FormatUtil;
import com.lib.core.utils.JsonUtils;
import com.lib.core.utils.ToastUtil;
import com.lib.core.view.CircleImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PersonalFragment extends BaseFragment<PersonalPresenter, PersonalModel>
        implements PersonalContract.View {
    @BindView(R.id.m_avatar)
    CircleImageView mAvatar;
    @BindView(R.id.m_username)
    TextView mUserName;
    @BindView(R.id.m_phone)
    TextView mPhone;
    @BindView(R.id.m_invite)
    PersonItemView mInvite;
    @BindView(R.id.m_feedback)
    PersonItemView mFeedback;
    @BindView(R.id.m_about_us)
    PersonItemView mAboutUs;
    @BindView(R.id.m_logout)
    PersonItemView mLogout;
    @BindView(R.id.m_grade)
    TextView mGrade;
    @BindView(R.id.m_vip_badge)
    LinearLayout mVipBadge;
    @BindView(R.id.m_vip_badge_icon)
    ImageView mVipBadgeIcon;
    @BindView(R.id.m_vip_badge_text)
    TextView mVipBadgeText;
    @BindView(R.id.m_renew_btn)
    TextView mRenewBtn;
    @BindView(R.id.m_renew_content)
    ConstraintLayout mRenewContent;
    @BindView(R.id.m_login_content)
    LinearLayout mLoginContent;
    @BindView(R.id.m_not_login_content)
    LinearLayout mNotLoginContent;

    /**
     * Kept while the dialog is shown so the selection callback can dismiss it; it is cleared after
     * a choice.
     */
    private PaymentDialog paymentDialog;

    /**
     * Set in onVipCardSelected and read later for price, name and type. showPaymentDialog needs it
     * to be set first.
     */
    private VipCardBean selectedVipCard;
    /**
     * Stored when the order is created so the Alipay result handler can poll by its orderId.
     */
    private CreateVipCardOrderBean vipCardOrder;

    /**
     * Chosen in the payment dialog and held until onVipOrderCreated passes them to the presenter.
     */
    private int payMethod;
    private int payChannel;
    
    @Override
    public void initPresenter() {
        mPresenter.attach(this, mModel);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_personal;
    }

    /**
     * Shows the cached user immediately, then loadUserInfo fetches a fresh copy. When logged out,
     * the panel is reset and the feedback entry gets the normal title, because updateFeedbackTitle
     * receives null.
     */
    private void refreshUserInfo() {
        Log.d("PersonalFragment","updateUserInfo");
        if (App.getInstance().isLoggedIn()) {
            UserInfoBean userInfoBean = App.getInstance().getUserInfo();
            showUserInfo(userInfoBean);
            updateFeedbackTitle(userInfoBean);
            mPresenter.loadUserInfo();
        } else {
            showLoggedOut();
            updateFeedbackTitle(null);
        }
    }

    /**
     * Clears every profile text, restores the default avatar, and hides the logout, profile and
     * renew sections in favour of the not-logged-in panel.
     */
    private void showLoggedOut() {
        mUserName.setText("");
        mPhone.setText("");
        mGrade.setText("");
        mAvatar.setImageResource(R.mipmap.ic_default_avatar);
        mLogout.setVisibility(View.GONE);
        mLoginContent.setVisibility(View.GONE);
        mRenewContent.setVisibility(View.GONE);
        mNotLoginContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showToast(String s) {
        ToastUtil.showShortToast(s);
    }

    @Override
    public void showUserInfo(UserInfoBean userInfo) {
        // A null user changes nothing, so the views keep their previous state.
        if (userInfo != null) {
            mNotLoginContent.setVisibility(View.GONE);
            mLoginContent.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.VISIBLE);
            // If the avatar fails to load, the default avatar image is shown instead.
            RequestOptions options = new RequestOptions().error(R.mipmap.ic_default_avatar);
            Glide.with(this)
                    .load(FormatUtil.toStringSafe(userInfo.avatar))
                    .apply(options)
                    .into(mAvatar);
            mUserName.setText(userInfo.name);
            mGrade.setText(GradeEnum.getNameByLevel(userInfo.grade));
            mPhone.setText(userInfo.phone);

            // The badge appears only when a due date string is present. A remainDays above 0 shows
            // the day count, so 12 gives "12天"; 0 or less switches to the grey overdue style and
            // icon.
            if (!TextUtils.isEmpty(userInfo.appXnywDueDate)) {
                if (userInfo.remainDays > 0) {
                    mVipBadge.setVisibility(View.VISIBLE);
                    mVipBadge.setBackgroundResource(R.drawable
                            .radius_gradient_ffeedc_ffe1c3_corners_18);
                    mVipBadgeIcon.setImageResource(R.mipmap.ic_vip2);
                    mVipBadgeText.setText(String.format("%s天",
                            userInfo.remainDays));
                    mVipBadgeText.setTextColor(getResources().getColor(R.color.color_615b5d));
                } else {
                    mVipBadge.setVisibility(View.VISIBLE);
                    mVipBadge.setBackgroundResource(R.drawable
                            .radius_solid_c2c2c2_corners_18);
                    mVipBadgeIcon.setImageResource(R.mipmap.ic_vip_overdue);
                    mVipBadgeText.setText("已过期");
                    mVipBadgeText.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                mVipBadge.setVisibility(View.GONE);
            }
            // Only the value 1 shows the renew section; any other value hides it.
            if (userInfo.isRemindBuyVip == 1) {
                mRenewContent.setVisibility(View.VISIBLE);
            } else {
                mRenewContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateFeedbackTitle(UserInfoBean userInfo) {
        // The title text doubles as state. openFeedback compares mFeedback's title with the dealer
        // string to choose which feedback screen to open, so the two must stay in sync.
        if (userInfo != null && TextUtils.equals(userInfo.hasDealerAreaQrcode, "1")) {
            mFeedback.setTitle(App.getResString(R.string.feedback_dealer));
        } else {
            mFeedback.setTitle(App.getResString(R.string.feedback_normal));
        }
    }

    /**
     * Refreshing here makes the page match the current App login state each time it becomes
     * visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("PersonalFragment", "onResume");
        refreshUserInfo();
    }

    @Override
    public void showLogin() {
        startActivity(LoginActivity.class);
    }

    private void openFeedback() {
        if (App.getResString(R.string.feedback_dealer).equals(mFeedback.getTitle())) {
            startActivity(DealerFeedbackActivity.class);
        } else {
            startActivity(FeedbackActivity.class);
        }
    }

    /**
     * The onNegative callback performs the logout. It clears the session through App.logout,
     * re-renders this page as logged out, and posts an empty payload on the rxManager_Login
     * channel for other subscribers. onPositive does nothing.
     */
    private void confirmLogout() {
        new ConfirmDialog(getContext(), false).setTitleText("确定要退出吗？")
                .setLeftButtonText("取消")
                .setRightButtonText("退出")
                .setCallBack(new ConfirmDialog.OnCallBack() {
                    @Override
                    public void onNegative() {
                        App.logout();
                        refreshUserInfo();
                        mRxManager.post("rxManager_Login", "");
                    }

                    @Override
                    public void onPositive() {

                    }

                })
                .show();
    }

    /**
     * Opens the invitation page only for logged-in users; everyone else is sent to login.
     */
    private void openInvite() {
        if (App.getInstance().isLoggedIn()) {
            App.getInstance().openUrl(UrlFactory.invitationFriendUrl());
        } else {
            startActivity(LoginActivity.class);
        }
    }

    /**
     * This is the first step of a purchase. The card must be stored before the pay settings
     * arrive, since showPaymentDialog reads its price and name.
     */
    @Override
    public void onVipCardSelected(VipCardBean vipCard) {
        this.selectedVipCard = vipCard;
        mPresenter.loadPaySetting(vipCard.price);
    }

    @Override
    public void showPaymentDialog(PaySettingBean paySetting) {
        // A new dialog is built for each card, and the selection callback clears the field after
        // dismissing it.
        paymentDialog = new PaymentDialog(getContext(), null, mRxManager);
        paymentDialog.setPrice2(selectedVipCard.price);
        paymentDialog.setTitle(selectedVipCard.name);
        paymentDialog.setPaySetting(paySetting);
        paymentDialog.setOnCallBack(new PaymentDialog.OnCallBack() {

            // Saves the chosen method and channel on the fragment. The order-creation response
            // arrives later in onVipOrderCreated, and only then are they passed on.
            @Override
            public void onPaymentSelected(int payMethod, int payChannel) {
                PersonalFragment.this.payMethod = payMethod;
                PersonalFragment.this.payChannel = payChannel;

                PersonalFragment.this.mPresenter.createVipCardOrder(PersonalFragment.this
                        .selectedVipCard
                        .type);

                paymentDialog.dismiss();
                paymentDialog = null;
            }
        });
        paymentDialog.show();
    }

    @Override
    public void onVipOrderCreated(CreateVipCardOrderBean vipCardOrder) {
        // Keeps the order for the Alipay result handler, then asks the presenter for the pay order
        // using the method and channel picked in the dialog.
        this.vipCardOrder = vipCardOrder;
        mPresenter.loadPagedRecords(vipCardOrder.orderId, payMethod,
                payChannel);
    }

    @Override
    public <T> void onPayOrderReceived(T payOrder, int payMethod, int payChannel) {
        // The payload is serialized to JSON and parsed back into the bean for its method. A method
        // of 1 goes to WeChat and 3 goes to Alipay; any other value is ignored.
        if (payMethod == 1) {
            payWithWechat(JsonUtils.fromJson(JsonUtils.toJson(payOrder), WxPayOrderBean.class));
        } else if (payMethod == 3) {
            payWithAlipay(JsonUtils.fromJson(JsonUtils.toJson(payOrder), AlipayOrderBean.class));
        }
    }

    /**
     * Copies the server's prepay fields one to one into a PayReq, with packages becoming
     * packageValue and paySign becoming sign. It sends the request through the WeChat API created
     * with the order's appId; if the WeChat app is not installed, only a toast is shown.
     */
    private void payWithWechat(WxPayOrderBean wxPayOrderBean) {
        Log.d("PersonalFragment", "wxPayOrderBean = " + JsonUtils.toJson(wxPayOrderBean));
        //创建微信API实例
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(_mActivity, wxPayOrderBean.appId);
        //判断手机是否安装微信
        if (iwxapi.isWXAppInstalled()) {
            //创建Request对象，赋值
            PayReq payReq = new PayReq();
            payReq.appId = wxPayOrderBean.appId;
            payReq.partnerId = wxPayOrderBean.partnerId;
            payReq.prepayId = wxPayOrderBean.prepayId;
            payReq.packageValue = wxPayOrderBean.packages;
            payReq.nonceStr = wxPayOrderBean.nonceStr;
            payReq.timeStamp = wxPayOrderBean.timeStamp;
            payReq.sign = wxPayOrderBean.paySign;
            Log.d("PersonalFragment", "payreq = " + JsonUtils.toJson(payReq));
            //发送请求
            iwxapi.sendReq(payReq);
        } else {
            //未安装微信应用
            showToast("没有安装微信应用");
        }
    }

    /**
     * Message code shared by the pay thread and payHandler. Because it is a final field with a
     * constant initializer, it can serve as a switch case label.
     */
    private final int defaultStatus = 1;

    /**
     * payV2 blocks until the Alipay flow returns its result map, so it runs on a new thread. The
     * map is passed back through payHandler to be handled on that handler's thread.
     */
    private void payWithAlipay(final AlipayOrderBean order) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(_mActivity);
                Map<String, String> result = alipay.payV2(order.form, true);
                Message msg = new Message();
                msg.what = defaultStatus;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with no Looper argument, so it handles messages on the looper of the thread that
     * builds the fragment. Only a result status of "9000" leads to polling the stored order; any
     * other status shows a failure toast.
     */
    @SuppressLint("HandlerLeak")
    private final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case defaultStatus:
                    //支付宝支付的返回的信息在result里面
                    AlipayPayResult aliPayResult = new AlipayPayResult((Map<String, String>) msg.obj);

                    aliPayResult.getResult();  //支付信息详情
                    String resultStatus = aliPayResult.getResultStatus(); //返回码
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mPresenter.startOrderPolling(PersonalFragment.this.vipCardOrder.orderId);
                    } else {
                        showToast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reloads user data through the presenter without first re-rendering the cached copy, unlike
     * onResume.
     */
    @Override
    public void refreshData() {
        mPresenter.loadUserInfo();
    }

    /**
     * The avatar and the logged-out username share one branch: they open login when logged out and
     * the profile screen otherwise. The renew button and the VIP badge both start the purchase
     * flow by loading VIP cards.
     */
    @OnClick({R.id.m_invite,
            R.id.m_not_login_username,
            R.id.m_feedback,
            R.id.m_about_us,
            R.id.m_avatar,
            R.id.m_logout,
            R.id.m_renew_btn,
            R.id.m_vip_badge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_invite:
                openInvite();
                break;
            case R.id.m_not_login_username:
            case R.id.m_avatar:
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(UserInfoActivity.class);
                }
                break;
            case R.id.m_feedback:
                openFeedback();
                break;
            case R.id.m_about_us:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.m_logout:
                confirmLogout();
                break;
            case R.id.m_renew_btn:
            case R.id.m_vip_badge:
                mPresenter.loadVipCards();
                break;
        }
    }
}
