/*
 * Runs the phone-number and verification-code login screen. Every edit in either field goes
 * through afterTextChanged, which keeps the phone value and enables Next only for a valid mobile
 * number with a four-digit code. The code button asks the presenter for a code and the view then
 * shows a 60-second countdown; Next requires the agreement checkbox before the presenter verifies
 * the code. A successful login loads the user's profile, and onUserInfoLoaded then routes to grade
 * selection on first start or back to the previous screen. On first start a consent dialog is also
 * shown, and refusing it exits the app.
 */
package com.norvanex.app.app_xnyw.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.ui.activity.agreement.AgreementActivity;
import com.norvanex.app.app_xnyw.ui.activity.grade.SelectGradeActivity;
import com.norvanex.app.app_xnyw.ui.fragment.agreement.AgreementFragment;
import com.norvanex.app.app_xnyw.utils.AppUtils;
import com.norvanex.app.app_xnyw.utils.UsageStatsDBHelper;
import com.norvanex.app.app_xnyw.widget.ClearEditText;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;
import com.norvanex.app.app_xnyw.widget.dialog.AlertDialog;
import com.norvanex.app.app_xnyw.widget.dialog.ConfirmDialog;
import com.lib.core.utils.FormatUtil;
import com.lib.core.utils.RxHelper;
import com.lib.core.utils.ToastUtil;

public class LoginFragment extends BaseFragment<LoginPresenter, LoginModel> implements TextWatcher, LoginContract.View {
    private static final String TAG = "LoginFragment";
    @BindView(R.id.mTitle)
    TitleHeaderBar mTitle;
    @BindView(R.id.etCode)
    ClearEditText etCode;
    @BindView(R.id.etPhone)
    ClearEditText etPhone;
    @BindView(R.id.btnCode)
    Button btnCode;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.tvAgreement2)
    TextView tvAgreement2;
    @BindView(R.id.m_agreement_checkbox)
    CheckBox mAgreementCheckBox;
    /**
     * Copy of the phone field's text, updated in afterTextChanged and read by the code and Next
     * buttons. It stays null until either field is edited.
     */
    private String phone;
    /**
     * Arguments are attached only for a non-null bundle, so a fragment created without extras has
     * no arguments.
     */
    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_login;
    }

    @Override
    public void initPresenter() {
        // Attaches this fragment as the view and mModel as the model, so the presenter can call
        // back into this fragment's LoginContract.View methods.
        mPresenter.attach(this, mModel);
    }

    @Override
    protected void getBundleExtras(Bundle args) {

    }

    /**
     * Both inputs share this fragment as their TextWatcher, so any edit in either field reruns the
     * full enable check in afterTextChanged.
     */
    @Override
    protected void initView() {
        // 初始化协议对话框
        if (App.getInstance().isFirstStart()) {
            showAgreementDialog();
        }
        mTitle.setCustomizedLeftView(R.layout.icon_close);
        etCode.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        // On first start, closing skips login, opens grade selection and finishes the host
        // activity so login is not left on the stack. Otherwise the button acts as a normal back
        // press.
        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().isFirstStart()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), SelectGradeActivity.class);
                    startActivity(intent);
                    _mActivity.finish();
                } else {
                    _mActivity.onBackPressed();
                }
            }
        });
    }

    /**
     * Builds the consent text with two clickable, coloured, non-underlined regions and shows it in
     * a two-button dialog.
     */
    private void showAgreementDialog() {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("欢迎来到青禾课堂！\n" +
                "1、为了更好的提供浏览、购买会员、用户注册等相关服务，我们会根据您使用服务的具体功能需要，收集必要的用户信息；\n" +
                "2、未经您的授权，我们不会与第三方共享或者对外提供您的信息；\n" +
                "3、您可以访问、更正、删除您的个人信息；\n" +
                "请您阅读完整版青禾课堂《用户协议》和《隐私协议》，点击【同意】即表示您已阅读并同意全部条款。");
        // 设置点击超链接后的动作
        int[][] linkRanges = {{129, 135}, {136, 142}};
        // Each range is a [start, end) character offset into the text appended above, so changing
        // that text means recomputing both ranges; setSpan throws if an end passes the text
        // length. Range 0 opens AgreementActivity titled 用户协议, and range 1 opens it titled 隐私协议.
        for (int i = 0; i < linkRanges.length; i++) {
            // finalI is an effectively final copy of the loop index, so the anonymous span can
            // read it.
            final int finalI = i;
            int[] range = linkRanges[i];
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (finalI == 0) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), AgreementActivity.class);
                        intent.putExtra("title", "用户协议");
                        startActivity(intent);
                    } else if (finalI == 1) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), AgreementActivity.class);
                        intent.putExtra("title", "隐私协议");
                        startActivity(intent);
                    }
                }

                // With the underline dropped, the link is marked only by the colour span set
                // below.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // A new colour span is made for each range because setting the same span object a
            // second time moves it instead of adding another.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ff7c00));
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the spans from spreading onto text inserted at their
            // edges.
            style.setSpan(clickableSpan, range[0], range[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(colorSpan, range[0], range[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        new ConfirmDialog(getContext())
                .setTitleText("用户协议和隐私协议")
                .setMessage(style)
                .setGravity(Gravity.LEFT)
                .setLeftButtonText("同意")
                .setRightButtonText("不同意并退出")
                .setCallBack(new ConfirmDialog.OnCallBack() {
                    // Accepting takes no action here; the first-start flag is only cleared later,
                    // by SelectGradeActivity.
                    @Override
                    public void onPositive() {
                        // do noting.
                    }

                    @Override
                    public void onNegative() {
                        // The refusal is recorded and the app closes, as the button says.
                        AppUtils.setAgreementAccepted(getContext(), false);
                        AppUtils.exitApp(getContext(), true);
                    }
                }).show();
    }
    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

    /**
     * Locks the code button for 60 seconds so no new code can be requested until the countdown
     * ends. onTick shows the value, for example "45s", and onFinish restores the label, the
     * enabled state and the orange colour. The disposable is registered with mRxManager alongside
     * the fragment's other subscriptions.
     */
    @Override
    public void startCountdown() {
        btnCode.setEnabled(false);
        btnCode.setTextColor(App.getResColor(R.color.color_b9b9b9));
        mRxManager.addDisposable(RxHelper.countdown(60L, new RxHelper.onCountdownOnClickListener() {
            @Override
            public void onTick(long second) {
                btnCode.setText(second + "s");
            }

            @Override
            public void onFinish() {
                btnCode.setText("发送验证码");
                btnCode.setEnabled(true);
                btnCode.setTextColor(App.getResColor(R.color.color_ff7c00));
            }
        }));
    }

    /**
     * Starts the profile request, then opens a usage-stats database helper just long enough to
     * record a usage_time start entry for the current app user id. Finally it reports the push
     * registration id.
     */
    @Override
    public void onLoginSuccess() {
        mPresenter.loadUserInfo();
        UsageStatsDBHelper dbHelper = new UsageStatsDBHelper(getContext());
        dbHelper.recordStart(App.getInstance().getAppUserId(), "usage_time");
        dbHelper.close();
        App.getInstance().reportRegistrationId();
    }

    /**
     * Pushes AgreementFragment inside this activity, unlike the consent-dialog links, which launch
     * AgreementActivity. The title comes from the tapped TextView's text.
     */
    public void openAgreement(String title) {
        start(AgreementFragment.newInstance(title));
    }

    /**
     * On first start the user moves on to grade selection and this activity finishes. Otherwise a
     * rxManager_Login event with an empty payload is posted for other subscribers before returning
     * to the previous screen. Push tags and alias are set in both cases.
     */
    @Override
    public void onUserInfoLoaded(UserInfoBean infoBean) {
        if (App.getInstance().isFirstStart()) {
            startActivity(new Intent(_mActivity, SelectGradeActivity.class));
            _mActivity.finish();
        } else {
            mRxManager.post("rxManager_Login", "");
            _mActivity.onBackPressed();
        }
        App.getInstance().setJPushTags();
        App.getInstance().setJPushAlias();
    }

    @OnClick({R.id.btnCode, R.id.btnNext, R.id.tvAgreement, R.id.tvAgreement2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A code is requested only when FormatUtil accepts the phone as a mobile number;
            // otherwise a toast is shown and nothing is sent.
            case R.id.btnCode:
                // 获取验证码
                // 校验手机号的合法性
                if (FormatUtil.isMobileNumber(phone)) {
                    mPresenter.requestAuthCode(phone, false);
                } else {
                    ToastUtil.showShortToast("请输入正确的手机号码");
                }
                break;
            case R.id.btnNext:
                // The checkbox is checked on every tap, even with the button already enabled, so
                // login never goes ahead without consent. Both phone and the live etPhone text are
                // passed; after any edit they hold the same value.
                if (mAgreementCheckBox.isChecked()) {
                    // 确定授权码的合法性
                    mPresenter.verifyAuthCode(phone, etPhone.getText().toString(), etCode.getText().toString());
                } else {
                    new AlertDialog(getContext())
                            .setTitle("请勾选和同意《用户协议》、《隐私协议》")
                            .show();
                }
                break;
            // Both agreement links pass their own displayed text as the title.
            case R.id.tvAgreement:
                openAgreement(tvAgreement.getText().toString());
                break;
            case R.id.tvAgreement2:
                openAgreement(tvAgreement2.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * For example, a valid mobile number with code 123 leaves Next disabled with the grey
     * background; typing a fourth digit enables it with the orange one, and clearing either field
     * disables it again. Non-empty fields are drawn fake-bold.
     */
    @Override
    public void afterTextChanged(Editable s) {
        phone = etPhone.getText().toString();
        String code;
        if (!TextUtils.isEmpty(etPhone.getText())) {
            etPhone.getPaint().setFakeBoldText(true);
        } else {
            etPhone.getPaint().setFakeBoldText(false);
        }
        if (!TextUtils.isEmpty(etCode.getText())) {
            etCode.getPaint().setFakeBoldText(true);
        } else {
            etCode.getPaint().setFakeBoldText(false);
        }
        if (!TextUtils.isEmpty(etPhone.getText()) && !TextUtils.isEmpty(etCode.getText())) {
            // 两个输入框都不为空
            String phoneText = etPhone.getText().toString();
            code = etCode.getText().toString();
            if (FormatUtil.isMobileNumber(phoneText) && code.length() == 4) {
                // 启用下一步按钮
                btnNext.setEnabled(true);
                btnNext.setBackgroundResource(R.drawable.radius_solid_ff7c00_corners_46);
            } else {
                btnNext.setEnabled(false);
                btnNext.setBackgroundResource(R.drawable.radius_solid_efeef1_corners_46);
            }
        } else {
            // 禁用下一步按钮
            btnNext.setEnabled(false);
            btnNext.setBackgroundResource(R.drawable.radius_solid_efeef1_corners_46);
        }
    }
}
