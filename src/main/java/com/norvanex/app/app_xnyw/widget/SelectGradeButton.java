/*
 * Button-like LinearLayout wrapping a single TextView. Its text comes from the sgb_text attribute
 * and can be read or replaced later. The constructor inflates select_grade_button first, because
 * the TextView must exist before the attribute text is applied.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;

public class SelectGradeButton extends LinearLayout {
    TextView mSelectGradeText;

    public SelectGradeButton(Context context) {
        this(context, null);
    }

    public SelectGradeButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectGradeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.select_grade_button, this);

        mSelectGradeText = findViewById(R.id.m_select_grade_text);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectGradeButton);
        String text = a.getString(R.styleable.SelectGradeButton_sgb_text);
        mSelectGradeText.setText(text);
        a.recycle();
    }

    public String getText() {
        // Returns the displayed text as a String. A TextView stores null text as empty, so an
        // unset label yields "".
        return mSelectGradeText.getText().toString();
    }

    public void setText(String text) {
        mSelectGradeText.setText(text);
    }
}
