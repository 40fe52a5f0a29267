/*
 * About-us screen that shows the installed version, checks the server for a newer one, and opens
 * the user or privacy agreement. initView attaches the presenter to this view and the model. The
 * update button then calls presenter.checkVersion, and the result comes back through showVersion
 * on success or showMessage on failure. Two fields are shared across callbacks: one Toast reused
 * by makeToast, and updateDialog, which is created in showVersion and later used by the
 * storage-permission result to start the download.
 */
package com.norvanex.app.app_xnyw.ui.activity.aboutus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.bean.VersionBean;
import com.norvanex.app.app_xnyw.ui.activity.agreement.AgreementActivity;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;
import com.norvanex.app.app_xnyw.widget.dialog.AppUpdateDialog;
import com.lib.core.utils.PermissionUtils;
import com.lib.core.utils.ToastUtil;

/**
 * <pre>
 *     desc   : 关于我们界面
 * </pre>
 */
public class AboutUsActivity extends BaseActivity<AboutUsPresenter, AboutUsModel>
        implements AboutUsContract.View {
    @BindView(R.id.m_title)
    TitleHeaderBar mTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_update_btn)
    TextView tvUpdateBtn;
    @BindView(R.id.m_user_agreement)
    TextView mUserAgreement;
    @BindView(R.id.m_privacy_agreement)
    TextView mPrivacyAgreement;

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        // The attach must run before the update button is tapped, because checkVersion subscribes
        // through the presenter's model and reports to its view.
        this.presenter.attach(this, this.model);
    }

    @Override
    public void initData() {
        // The version name from App is inserted into the label, so a version name of 1.2.0
        // displays as "当前版本 V1.2.0".
        tvVersion.setText(String.format("当前版本 V%s", App.getInstance().getVersionName()));
        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.checkVersion();
                // This "checking" toast shows while the request is still running. The later result
                // toast replaces it because makeToast cancels the previous toast.
                makeToast("检测中").show();
            }
        });

        mUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both agreement links open the same AgreementActivity. The only difference
                // between them is the "title" extra, which is read from string resources.
                Intent intent = new Intent();
                intent.setClass(context, AgreementActivity.class);
                intent.putExtra("title", getResources().getString(R.string.user_agreement));
                startActivity(intent);

            }
        });

        mPrivacyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, AgreementActivity.class);
                intent.putExtra("title",getResources().getString(R.string.privacy_agreement));
                startActivity(intent);

            }
        });

    }

    /**
     * One Toast instance shared by every makeToast call, so a new message can cancel the one still
     * on screen.
     */
    private Toast toast;

    @Override
    public void stopLoading() {
        hideLoading();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void showVersion(VersionBean bean) {
        // The app's version code is compared with the server's.
        if (App.getInstance().getVersionCode() >= bean.nowUpdateVersionCode) {
            // For example, a local version code of 12 against a server value of 12 gives this
            // toast. A server value of 13 goes to the dialog branch instead.
            makeToast("已是最新版本").show();
        } else {
            // The dialog is stored in a field rather than a local variable so that
            // onRequestPermissionsResult can start the download later.
            updateDialog = new AppUpdateDialog(context, bean, AppUpdateDialog.Strategy.MANUAL);
            // The dialog is shown only when shouldUpdate agrees. Otherwise a newer server version
            // produces no dialog and no toast.
            if (updateDialog.shouldUpdate()) {
                updateDialog.show();
                // Confirming starts the download directly, while cancelling does nothing and
                // leaves the dialog's own behaviour as is.
                updateDialog.setCallBack(new AppUpdateDialog.OnCallBack() {
                    @Override
                    public void onConfirm() {
                        updateDialog.startDownload();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * Remains null until showVersion finds a newer server version.
     */
    AppUpdateDialog updateDialog;

    @SuppressLint("ShowToast")
    private Toast makeToast(CharSequence tip) {
        if (toast == null) {
            toast = Toast.makeText(this, tip, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 200);
        } else {
            toast.cancel();
            toast = Toast.makeText(this, tip, Toast.LENGTH_LONG);
            toast.setText(tip);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        return toast;
    }

    @Override
    public void showMessage(String title, String message) {
        makeToast(message).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1000 is the storage permission needed for the update download and 1001 is
        // phone state. Any other code is ignored.
        switch (requestCode) {
            case 1000:
                // Granting storage resumes the pending download through updateDialog, and both a
                // denial and never-ask-again show the same storage tip.
                PermissionUtils.handlePermissionResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onGranted() {
                        updateDialog.startDownload();
                    }

                    @Override
                    public void onDenied(String... permission) {
                        PermissionUtils.showPermissionTip(AboutUsActivity.this, "请在权限管理中开启存储权限", 150L);
                    }

                    @Override
                    public void onNeverAskAgain(String... permission) {
                        PermissionUtils.showPermissionTip(AboutUsActivity.this, "请在权限管理中开启存储权限", 150L);
                    }
                });
                break;
            case 1001:
                // Both a denial and never-ask-again show the same phone permission tip.
                PermissionUtils.handlePermissionResult(this, Manifest.permission.READ_PHONE_STATE, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onGranted() {
                        // Only the side effect of getAppDeviceId is wanted here; the returned value
                        // is dropped.
                        App.getInstance().getAppDeviceId();
                    }

                    @Override
                    public void onDenied(String... permission) {
                        PermissionUtils.showPermissionTip(AboutUsActivity.this, "请在权限管理中开启电话权限", 150L);
                    }

                    @Override
                    public void onNeverAskAgain(String... permission) {
                        PermissionUtils.showPermissionTip(AboutUsActivity.this, "请在权限管理中开启电话权限", 150L);
                    }
                });
                break;
            default:
                break;
        }
    }
}
