/*
 * A one-button alert dialog. Callers chain setTitle, setMessage, setButtonText and setCallBack,
 * which only store values, and setUiBeforShow copies them into the views built by onCreateView.
 * The single button closes the dialog and then notifies the callback, if one is set.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.norvanex.app.app_xnyw.R;

public class AlertDialog extends BaseDialog {
    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;
    private String title;
    private String message;
    private String buttonText;
    /**
     * Package-private, so same-package code can assign it directly; when it is null the button
     * only dismisses the dialog.
     */
    OnCallBack callBack;

    public AlertDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        // Sets the dialog width to 0.8 through the base dialog's scaling.
        widthScale(0.8f);
        View inflate = View.inflate(mContext, R.layout.dialog_alert_layout, null);

        titleView = (TextView) inflate.findViewById(R.id.tv_title);
        contentView = (TextView) inflate.findViewById(R.id.tv_content);
        buttonView = (TextView) inflate.findViewById(R.id.tv_button);

        buttonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismiss runs before onConfirm, so a callback that opens another dialog does so
                // after this one has begun closing.
                dismiss();
                if (callBack != null) {
                    callBack.onConfirm();
                }
            }
        });

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // An empty or null title hides the title view rather than leaving a blank row; the message
        // uses the same rule.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // There is no else branch, so an empty button text keeps whatever label the layout
        // defines.
        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setText(buttonText);
        }
    }

    /**
     * 设置标题
     */
    public AlertDialog setTitle(String title) {
        // This value is only stored; it reaches the view in setUiBeforShow, so it must be set
        // before the dialog is shown. The same holds for the other setters.
        this.title = title;
        return this;
    }

    /**
     * 设置Message
     */
    public AlertDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 设置按钮文字
     */
    public AlertDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    /**
     * 设置回调
     */
    public AlertDialog setCallBack(OnCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public interface OnCallBack {
        void onConfirm();
    }
}
