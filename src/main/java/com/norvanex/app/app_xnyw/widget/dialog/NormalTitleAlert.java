/*
 * Centered alert at 80% of the screen width that shows a title, a message and a cancel control
 * that closes it. The views are bound in onCreateView and filled from the content and title fields
 * in setUiBeforShow, so those values must be in place before the dialog is shown.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.norvanex.app.app_xnyw.R;

public class NormalTitleAlert extends BaseDialog {

    private TextView contentView;

    private TextView titleView;

    private TextView cancelView;

    /**
     * Both stay null unless assigned, and setText(null) then shows an empty view.
     */
    private String content, title;

    public NormalTitleAlert(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);

        View contentView = View.inflate(mContext, R.layout.layout_normal_title_alert, null);
        this.contentView = (TextView)contentView.findViewById(R.id.mContent);
        titleView = (TextView)contentView.findViewById(R.id.mTitle);
        cancelView = (TextView)contentView.findViewById(R.id.tvCancel);

        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.setText(content);
        titleView.setText(title);
    }
}
