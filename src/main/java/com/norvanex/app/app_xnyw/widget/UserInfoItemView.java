/*
 * Shows one row of user information: a round avatar, an icon, a title, a content text, a next
 * arrow and an underline. The constructor reads every value from XML attributes into fields, then
 * init applies those fields to the inflated child views once. The public setters change a single
 * child view afterwards. Colors passed to the setters are resolved through App.getResColor.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.lib.core.view.CircleImageView;

/**
 * 用户信息控件，可以显示下列情况
 * pic   title and content
 * pic new   title and content
 * pic   title content and arror
 * 可以通过xml配置下列属性
 * 1.头像
 * 2.图标
 * 3.标题
 * 4.内容
 * 5.是否显示下划线
 */
public class UserInfoItemView extends RelativeLayout {
    /**
     * Child views are looked up by id in item_layout_user_info, so that layout must contain each
     * id with a matching view type.
     */
    CircleImageView ivAvatar;
    ImageView ivIcon;
    ImageView ivNext;
    TextView tvTitle;
    TextView tvContent;
    View mLine;

    /**
     * These fields hold the attribute values between reading the attributes and calling init; only
     * avatar is updated again later, by setAvatar.
     */
    Drawable icon, avatar;
    String title, content;

    int titleColor, contentColor;
    boolean showLine, showIcon, showAvatar, showNext;


    public UserInfoItemView(Context context) {
        this(context, null);
    }

    public UserInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_layout_user_info, this);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        mLine = findViewById(R.id.mLine);
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        // 获取配置属性值
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.UserInfoItemView);
        icon = t.getDrawable(R.styleable.UserInfoItemView_uiiv_icon);
        avatar = t.getDrawable(R.styleable.UserInfoItemView_uiiv_avatar);
        title = t.getString(R.styleable.UserInfoItemView_uiiv_title);
        content = t.getString(R.styleable.UserInfoItemView_uiiv_content);
        // Absent colors fall back to the color_353537 resource for the title and color_999999 for
        // the content.
        titleColor = t.getColor(R.styleable.UserInfoItemView_uiiv_title_color, ContextCompat.getColor(context, R.color.color_353537));
        contentColor = t.getColor(R.styleable.UserInfoItemView_uiiv_content_color, ContextCompat.getColor(context, R.color.color_999999));
        // All four visibility flags default to true, so a bare XML tag shows every part of the
        // row.
        showLine = t.getBoolean(R.styleable.UserInfoItemView_uiiv_visible_line, true);
        showIcon = t.getBoolean(R.styleable.UserInfoItemView_uiiv_visible_icon, true);
        showAvatar = t.getBoolean(R.styleable.UserInfoItemView_uiiv_visible_avatar, true);
        showNext = t.getBoolean(R.styleable.UserInfoItemView_uiiv_visible_next, true);
        t.recycle();
        // init runs after recycle because it reads only the values already copied into fields.
        init();
    }

    private void init() {
        ivIcon.setVisibility(showIcon ? VISIBLE : GONE);
        // A missing icon or avatar attribute yields a null drawable, which leaves the image view
        // empty.
        ivIcon.setImageDrawable(icon);
        ivAvatar.setVisibility(showAvatar ? VISIBLE : GONE);
        ivAvatar.setImageDrawable(avatar);
        tvTitle.setTextColor(titleColor);
        tvTitle.setText(title);
        tvContent.setTextColor(contentColor);
        tvContent.setText(content);
        // The line uses INVISIBLE rather than GONE, so hiding it keeps its space and the row
        // height stays the same.
        mLine.setVisibility(showLine ? VISIBLE : INVISIBLE);
        ivNext.setVisibility(showNext ? VISIBLE : GONE);
    }

    /**
     * 设置内容
     */
    public void setContent(CharSequence content) {
        // Only the text view changes; the content field keeps its XML value. setTitle behaves the
        // same way.
        tvContent.setText(content);
    }

    /**
     * 设置内容颜色
     */
    public void setContentColor(int color) {
        // The argument is passed to App.getResColor, so callers pass a colour resource id, not an
        // ARGB value; the same holds for setTitleColor.
        tvContent.setTextColor(App.getResColor(color));
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(int color) {
        tvTitle.setTextColor(App.getResColor(color));
    }

    /**
     * 设置用户的头像
     */
    public void setAvatar(Drawable avatar) {
        // Unlike the text setters, this updates the stored field as well as the view.
        this.avatar = avatar;
        ivAvatar.setImageDrawable(avatar);
    }
}
