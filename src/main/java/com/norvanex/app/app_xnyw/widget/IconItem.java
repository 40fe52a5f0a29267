/*
 * Compound view that inflates a fixed icon-plus-title layout into itself and fills it from the
 * ii_icon and ii_title XML attributes. All three constructors funnel into the last one, which
 * reads the attributes first and applies them only after inflation, once the child views exist.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;

public class IconItem extends LinearLayout {
    
    ImageView iv;
    
    TextView tvTitle;
    
    Drawable icon;
    
    String title;
    
    public IconItem(Context context) {
        this(context, null);
    }
    
    public IconItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public IconItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    
        // 获取会用到的自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconItem);
        icon = a.getDrawable(R.styleable.IconItem_ii_icon);
        title = a.getString(R.styleable.IconItem_ii_title);
        a.recycle();
    
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, which is why findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.icon_item_layout, this);
        iv = findViewById(R.id.iv);
        tvTitle = findViewById(R.id.tvTitle);
    
        // A missing attribute leaves whatever image or text the layout declares; an empty title
        // string counts the same as no title.
        if (icon != null) {
            iv.setImageDrawable(icon);
        }
        
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }
}
