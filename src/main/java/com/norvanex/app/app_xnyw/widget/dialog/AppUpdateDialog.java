/*
 * Update prompt that decides from version codes whether to ask, then downloads and installs the
 * new APK. The constructor runs initData, which sets needUpdate and forceUpdate, and shouldUpdate
 * exposes that decision. The confirm button switches to the progress view and calls onConfirm.
 * startDownload feeds setProgress until completion, which dismisses the dialog and hands the file
 * to the installer; an error restores the confirm view instead. Each show() stores the current
 * time, which the AUTO strategy reads to limit prompts to one per 24 hours.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.VersionBean;
import com.norvanex.app.app_xnyw.utils.AppUtils;
import com.lib.core.utils.SPUtils;
import com.lib.core.utils.TimeUtil;
import com.lib.core.utils.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.Calendar;

public class AppUpdateDialog extends BaseDialog {
    private TextView contentView;
    private TextView progressView;
    private TextView titleView;
    private TextView confirmButton;
    private ImageView cancelButton;
    private ProgressBar progressBar;
    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;

    private String confirmText;
    /**
     * 是否需要显示取消
     */
    private boolean showCancel;
    /**
     * 是否需要升级
     */
    private boolean needUpdate;
    /**
     * 是否强制升级
     */
    private boolean forceUpdate;
    /**
     * 回调
     */
    private OnCallBack callBack;
    /**
     * 内容
     */
    private LinearLayout confirmContent;

    private LinearLayout progressContent;

    private VersionBean versionBean;

    /**
     * Id that FileDownloader returns for the download; the dismiss listener pauses this task.
     */
    private int downloadTaskId;

    private Strategy strategy;

    public enum Strategy {
        /**
         * 每 24 小时提示一次
         */
        AUTO,
        /**
         * 每次打开都提示
         */
        MANUAL

    }

    public AppUpdateDialog(Context context, VersionBean versionBean, Strategy strategy) {
        super(context);
        this.versionBean = versionBean;
        this.strategy = strategy;
        initData();
    }

    public void initData() {
        int currentCode = App.getInstance().getVersionCode();
        // Thresholds are checked newest first. Example with now=10, recommend=8, force=5: a
        // current code of 10 or more needs nothing; 9 prompts only under MANUAL; 6 to 8 always
        // prompts under MANUAL and under AUTO prompts once per 24 hours; 5 or less forces the
        // update.
        if (currentCode >= versionBean.nowUpdateVersionCode) {
            Log.i("AppUpdateDialog", "已是最新版本");
        } else if (currentCode > versionBean.recommendUpdateVersionCode) {
            if (strategy == Strategy.MANUAL) {
                needUpdate = true;
            }
        } else if (currentCode > versionBean.forceUpdateVersionCode) {
            if (strategy == Strategy.AUTO) {
                // The epoch default makes the first AUTO check pass; the stored value is written
                // by show().
                Calendar lastShowDate = TimeUtil.parseCalendar(SPUtils.getString("update_dialog", "1970-01-01 00:00:00"));
                // 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an int; more than a full
                // day must have passed.
                if (Calendar.getInstance().getTimeInMillis() - lastShowDate.getTimeInMillis() > 24 * 3600 * 1000) {
                    needUpdate = true;
                }
            } else {
                needUpdate = true;
            }
        } else {
            needUpdate = true;
            forceUpdate = true;
        }

        title = "发现新版本" + versionBean.nowUpdateVersionName;
        // Html.fromHtml parses the HTML release notes, and toString drops the styling, leaving
        // plain text.
        content = TextUtils.isEmpty(versionBean.nowUpdateDetails) ? "" : Html.fromHtml(versionBean.nowUpdateDetails).toString();
        confirmText = "马上更新";
        showCancel = !forceUpdate;

        // A forced update cannot be cancelled with the back key, and showCancel hides its cancel
        // button; outside touches never cancel in either case.
        setCancelable(!forceUpdate);
        setCanceledOnTouchOutside(false);
        // Dismissing the dialog pauses the download task, so closing it stops a running download.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FileDownloader.getImpl().pause(downloadTaskId);
            }
        });
    }

    @Override
    public View onCreateView() {
        widthScale(0.75f);
        View inflate = View.inflate(mContext, R.layout.dialog_app_update_layout, null);
        confirmContent = inflate.findViewById(R.id.mConfirmContent);
        progressContent = inflate.findViewById(R.id.mProgressContent);
        cancelButton = inflate.findViewById(R.id.ivCancel);
        confirmButton = inflate.findViewById(R.id.tvConfirm);
        contentView = inflate.findViewById(R.id.mContent);
        titleView = inflate.findViewById(R.id.tvTitle);
        progressView = inflate.findViewById(R.id.tvProgress);
        progressBar = inflate.findViewById(R.id.mProgress);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When the update is forced, the click leaves the dialog open but still reports
                // onCancel.
                if (!forceUpdate) {
                    dismiss();
                }

                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog switches to the progress view before onConfirm runs; downloading
                // begins only when startDownload is called.
                hideConfirmContent();
                showProgressContent();
                if (callBack != null) {
                    callBack.onConfirm();
                }
            }
        });

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!showCancel) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            cancelButton.setVisibility(View.INVISIBLE);
        }
    }

    public AppUpdateDialog showConfirmContent() {
        confirmContent.setVisibility(View.VISIBLE);
        return this;
    }

    public AppUpdateDialog hideConfirmContent() {
        confirmContent.setVisibility(View.GONE);
        return this;
    }

    public AppUpdateDialog showProgressContent() {
        progressContent.setVisibility(View.VISIBLE);
        return this;
    }

    public AppUpdateDialog hideProgressContent() {
        progressContent.setVisibility(View.GONE);
        return this;
    }

    public AppUpdateDialog setProgress(int progress) {
        // A progress update shows the progress view again if it was hidden.
        if (progressContent.getVisibility() != View.VISIBLE) {
            progressContent.setVisibility(View.VISIBLE);
        }

        progressView.setText(progress + "%");

        // The animated setProgress overload exists from API 24 (N) on; older releases jump
        // straight to the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }
        return this;
    }

    public void setCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnCallBack {
        void onCancel();
        void onConfirm();
    }

    @Override
    public void show() {
        super.show();
        // The show time is stored after showing, under the key that initData reads for the AUTO
        // 24-hour limit the next time this dialog is constructed.
        SPUtils.putString("update_dialog", TimeUtil.formatDate(Calendar.getInstance().getTime(), TimeUtil.dateTimePattern));
    }

    /**
     * 是否需要更新
     */
    public boolean shouldUpdate() {
        return needUpdate;
    }

    /**
     * 开始下载
     */
    public void startDownload() {

        // The file name joins a fixed prefix and the version name. For example, version name 2.1
        // gives app_xnyw2.1.apk in the external cache directory.
        String taskPath = App.getInstance().getExternalCacheDir()
                .getAbsoluteFile().getPath() + File.separator + "app_xnyw" + versionBean.nowUpdateVersionName + ".apk";

        // setup runs before getImpl creates the task.
        FileDownloader.setup(App.getInstance());

        downloadTaskId = FileDownloader.getImpl()
                .create(versionBean.downloadUrl)
                .setPath(taskPath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void started(BaseDownloadTask task) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Computed in double and then truncated: 512 of 2048 bytes gives 25.0,
                        // which is shown as 25%.
                        int progress = (int) ((double) soFarBytes / totalBytes * 100);
                        setProgress(progress);
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Closes the dialog, then passes the downloaded file path to
                        // AppUtils.installApk.
                        dismiss();
                        AppUtils.installApk(AppUpdateDialog.this.mContext, task.getTargetFilePath());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // On failure the confirm view returns and the progress view hides, so the
                        // update button can be tapped again.
                        showConfirmContent();
                        hideProgressContent();
                        ToastUtil.showShortToast("网络无法访问，请稍后重试");
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int currentCount, int totalCount) {

                    }
                })
                .start();
    }
}
