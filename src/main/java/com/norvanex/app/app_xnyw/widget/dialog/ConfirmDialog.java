/*
 * Two-button confirmation dialog whose positive and negative roles map onto the left and right
 * buttons according to leftIsPositive. Callers set the title, message, gravity, button labels and
 * callback; these are stored and applied to the views in setUiBeforShow when the dialog is shown.
 * Each button click reports onPositive or onNegative according to that mapping and then dismisses
 * the dialog.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.norvanex.app.app_xnyw.R;

/**
 * 确认弹窗
 */

public class ConfirmDialog extends BaseDialog {

    /**
     * Package-private; when it is null, clicks only dismiss the dialog.
     */
    OnCallBack callBack;
    private CharSequence title;
    private CharSequence message;
    private String leftButtonText;
    private String rightButtonText;

    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Fixed at construction. false, the default, makes the right button positive; true makes the
     * left one positive, and setUiBeforShow then relabels and restyles both buttons.
     */
    private boolean leftIsPositive;

    /**
     * When non-null, applied last in setUiBeforShow, overriding the left-positive styling.
     */
    private Drawable leftBackground;

    /**
     * When non-null, applied last in setUiBeforShow, overriding the left-positive styling.
     */
    private Drawable rightBackground;

    /**
     * Boxed so that null can mean keeping the layout's gravity.
     */
    private Integer gravity;

    public ConfirmDialog(Context context) {
        this(context, false);
    }

    public ConfirmDialog(Context context, boolean leftIsPositive) {
        super(context);
        this.leftIsPositive = leftIsPositive;
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);
        View inflate = View.inflate(mContext, R.layout.dialog_confirm_layout, null);

        titleView = (TextView) inflate.findViewById(R.id.tv_title);
        contentView = (TextView) inflate.findViewById(R.id.tv_content);
        leftButton = (TextView) inflate.findViewById(R.id.tv_left_btn);
        rightButton = (TextView) inflate.findViewById(R.id.tv_right_btn);

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it is called while the dialog is still
                // showing.
                if (callBack != null) {
                    if (leftIsPositive) {
                        callBack.onPositive();
                    } else {
                        callBack.onNegative();
                    }
                }
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    if (leftIsPositive) {
                        callBack.onNegative();
                    } else {
                        callBack.onPositive();
                    }
                }
                dismiss();
            }
        });

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Only the left-positive case replaces labels, backgrounds and text colours here;
        // otherwise the layout's own labels and styling remain.
        if (leftIsPositive) {
            leftButton.setText(getContext().getResources().getString(R.string.confirm));
            rightButton.setText(getContext().getResources().getString(R.string.cancel));

            leftButton.setBackground(getContext().getResources().getDrawable(R.drawable.radius_solid_ff7c00_corners_40));
            rightButton.setBackground(getContext().getResources().getDrawable(R.drawable.radius_solid_white_corners_40));
            leftButton.setTextColor(getContext().getResources().getColor(R.color.white));
            rightButton.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // LinkMovementMethod lets clickable spans in a CharSequence message respond to taps, and
        // the transparent highlight colour hides the tap highlight on them.
        if (!TextUtils.isEmpty(message)) {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
            contentView.setText(message);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // Applies to the message view only, even when that view is hidden.
        if (gravity != null) {
            contentView.setGravity(gravity);
        }
        // Custom labels and backgrounds come after the left-positive defaults, so they override
        // them.
        if (!TextUtils.isEmpty(leftButtonText)) {
            leftButton.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
        }

        if (leftBackground != null) {
            leftButton.setBackground(leftBackground);
        }

        if (rightBackground != null) {
            rightButton.setBackground(rightBackground);
        }

    }

    /**
     * 设置标题
     */
    public ConfirmDialog setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * 设置Message
     */
    public ConfirmDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * 设置文字对齐
     */
    public ConfirmDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Whatever leftIsPositive is, this labels the positive button. With the default false, the
     * positive button is on the right, so the text goes to rightButtonText.
     */
    public ConfirmDialog setLeftButtonText(String text) {
        if (leftIsPositive) {
            leftButtonText = text;
        } else {
            rightButtonText = text;
        }
        return this;
    }

    /**
     * Mirrors setLeftButtonText: this always labels the negative button, which sits on the left
     * unless leftIsPositive is true.
     */
    public ConfirmDialog setRightButtonText(String text) {
        if (leftIsPositive) {
            rightButtonText = text;
        } else {
            leftButtonText = text;
        }
        return this;
    }

    /**
     * 设置回调
     */
    public ConfirmDialog setCallBack(OnCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public interface OnCallBack {
        /**
         * 积极按钮
         */
        void onPositive();

        /**
         * 消极按钮
         */
        void onNegative();
    }
}
