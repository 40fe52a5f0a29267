/*
 * Selectable payment-method row with an icon, a title and a description, whose selection state is
 * also applied to a separate button image. The values come from the PaymentOptionView attributes
 * at construction and can be replaced through three setters, each of which updates both its field
 * and its view.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;

public class PaymentOptionView extends LinearLayout {
    private Context context;

    private LinearLayout mOption;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mContent;
    private ImageView mButton;

    private Drawable icon;
    private String title;
    private String content;

    public PaymentOptionView(Context context) {
        this(context, null);
    }

    public PaymentOptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public PaymentOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as root, inflate returns this, so the lookups below search the row's own
        // children.
        View view = inflate(context, R.layout.item_payment_option, this);

        mOption = view.findViewById(R.id.m_item_payment_option);
        mIcon = view.findViewById(R.id.m_item_payment_option_icon);
        mTitle = view.findViewById(R.id.m_item_payment_option_title);
        mContent = view.findViewById(R.id.m_item_payment_option_content);
        mButton = view.findViewById(R.id.m_item_payment_option_button);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PaymentOptionView);
        // Attributes are fetched by raw index into R.styleable.PaymentOptionView: the drawable at
        // 1, the title at 2 and the content at 0. These indices must match that array's order
        // whenever its attributes change.
        icon = a.getDrawable(1);
        title = a.getString(2);
        content = a.getString(0);
        a.recycle();

        mIcon.setImageDrawable(icon);
        mTitle.setText(title);
        mContent.setText(content);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        mIcon.setImageDrawable(icon);
    }

    public void setTitle(String title) {
        this.title = title;
        mTitle.setText(title);
    }

    public void setContent(String content) {
        this.content = content;
        mContent.setText(content);
    }

    /**
     * After each call, mButton's selected flag equals the row's own.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mButton.setSelected(selected);
    }
}
