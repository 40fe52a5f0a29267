/*
 * Badge view that holds one TextView inside a RelativeLayout and hides the count text when there
 * is nothing worth showing. The constructor inflates the layout, then applies the im_text
 * attribute. Later updates go through setText, while showDot and hideDot change only visibility
 * and keep the current text.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;

public class IconMessage extends RelativeLayout {
    TextView mText;
    
    public IconMessage(Context context) {
        this(context, null);
    }
    
    public IconMessage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public IconMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.icon_message, this);
        mText = findViewById(R.id.m_icon_message_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconMessage);
        String text = a.getString(R.styleable.IconMessage_im_text);
        a.recycle();
        // The attribute text is applied as written here, without the empty-or-"0" check that
        // setText performs.
        mText.setText(text);
    }
    
    public void setText(String text) {
        // Null, empty and "0" all clear the text and make it INVISIBLE, which keeps its layout
        // space. For example, "3" is shown, while "0" is hidden.
        if (!TextUtils.isEmpty(text) && !TextUtils.equals("0", text)) {
            mText.setText(text);
            mText.setVisibility(VISIBLE);
        } else {
            mText.setText("");
            mText.setVisibility(INVISIBLE);
        }
    }
    
    public String getText() {
        return mText.getText().toString();
    }
    
    public void showDot() {
        mText.setVisibility(VISIBLE);
    }
    
    public void hideDot() {
        mText.setVisibility(INVISIBLE);
    }
}
