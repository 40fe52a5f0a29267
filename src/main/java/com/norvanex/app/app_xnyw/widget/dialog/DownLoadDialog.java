package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.norvanex.app.app_xnyw.R;

/**
 * Dialog at 80% width that inflates a progress bar and label; setUiBeforShow adds no behaviour, so
 * the fields are only usable after onCreateView has run.
 */
public class DownLoadDialog extends BaseDialog {

    ProgressBar progressBar;
    TextView progressText;

    public DownLoadDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);

        View contentView = View.inflate(mContext, R.layout.dialog_download_layout, null);
        progressBar = (ProgressBar)contentView.findViewById(R.id.mProgress);
        progressText = (TextView) contentView.findViewById(R.id.tvProgress);

        return contentView;
    }

    @Override
    public void setUiBeforShow() {

    }
}
