/*
 * A selectable option row that shows an instalment plan. The title and description first come from
 * XML attributes. After setAmount, setPeriod and setFeeAmount, notifyDataChanged rewrites both as
 * a per-period amount and a fee line. setSelected switches the colours, and when the row is not
 * selected it highlights free plans.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;

import java.math.BigDecimal;

public class HuabeiOptionView extends LinearLayout {

    private TextView mTitle;
    private TextView mDesc;
    private String title;
    private String desc;
    private LinearLayout mOption;

    //花呗分期
    private BigDecimal amount;
    private int period;
    private BigDecimal feeAmount;

    private Context context;

    public HuabeiOptionView(Context context) {
        this(context,null);
    }

    public HuabeiOptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HuabeiOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = View.inflate(context, R.layout.item_huabei_option,this);
        mOption = view.findViewById(R.id.m_item_huabei_option);
        mTitle = view.findViewById(R.id.m_item_huabei_option_title);
        mDesc = view.findViewById(R.id.m_item_huabei_option_desc);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HuabeiOptionView);
        // Raw indices into the HuabeiOptionView styleable array, so which attribute each reads
        // depends on that array's order.
        title = typedArray.getString(1);
        desc = typedArray.getString(0);
        typedArray.recycle();
        mTitle.setText(title);
        mDesc.setText(desc);
    }


    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setFeeAmount(BigDecimal feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void notifyDataChanged() {
        // amount and feeAmount must be set first, or this throws NullPointerException.
        // toPlainString avoids exponent form. Example: amount 100.50 and period 3 give "¥100.50 ×
        // 3期", and a fee of 1.2 gives "手续费¥1.2/期".
        mTitle.setText(String.format("¥%s × %s期",amount.toPlainString(),period));
        // compareTo ignores the scale, so a fee of 0.00 is free too.
        mDesc.setText(BigDecimal.ZERO.compareTo(feeAmount) == 0?"免手续费":String.format("手续费¥%s/期",feeAmount.toPlainString()));
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the inner mOption gets the selected state; super is not called, so this view's own
        // selected flag is unchanged.
        mOption.setSelected(selected);
        if(selected) {
            mTitle.setTextColor(getResources().getColor(R.color.white));
            mDesc.setTextColor(getResources().getColor(R.color.white));
        }else {
            mTitle.setTextColor(getResources().getColor(R.color.color_333333));
            // The unselected path reads feeAmount, so setFeeAmount must be called before
            // setSelected(false). Free plans show in ed5200 and paid ones in 666666.
            if (BigDecimal.ZERO.compareTo(feeAmount) == 0) {
                mDesc.setTextColor(getResources().getColor(R.color.color_ed5200));
            } else {
                mDesc.setTextColor(getResources().getColor(R.color.color_666666));
            }
        }
    }
}
