/*
 * Row for one message category, with an icon, title, preview content, time and an unread badge. It
 * is initialised from mtv_* attributes and can be updated through setters. The constructor routes
 * every attribute through the same public setters, so time formatting and badge visibility rules
 * apply from the start. The icon can be set either as a Drawable or as a URL loaded by Glide; both
 * overloads write the same ImageView, so the last call wins.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvanex.app.app_xnyw.R;
import com.lib.core.utils.TimeUtil;

public class MessageTypeView extends LinearLayout {
    private Context context;

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mContent;
    private TextView mTime;
    private TextView mBadge;

    private Drawable icon;
    private String title;
    private String content;
    private String time;
    private String badge;

    public MessageTypeView(Context context) {
        this(context, null);
    }

    public MessageTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = View.inflate(context, R.layout.item_message_media, this);

        mIcon = view.findViewById(R.id.m_item_message_media_icon);
        mTitle = view.findViewById(R.id.m_item_message_media_title);
        mContent = view.findViewById(R.id.m_item_message_media_content);
        mTime = view.findViewById(R.id.m_item_message_media_time);
        mBadge = view.findViewById(R.id.m_item_message_media_badge);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageTypeView);
        icon = typedArray.getDrawable(R.styleable.MessageTypeView_mtv_icon);
        title = typedArray.getString(R.styleable.MessageTypeView_mtv_title);
        content = typedArray.getString(R.styleable.MessageTypeView_mtv_content);
        time = typedArray.getString(R.styleable.MessageTypeView_mtv_time);
        badge = typedArray.getString(R.styleable.MessageTypeView_mtv_badge);
        typedArray.recycle();

        // Calling the setters here, instead of setting the views directly, keeps the constructor's
        // output identical to later updates.
        setIcon(icon);
        setTitle(title);
        setContent(content);
        setTime(time);
        setBadge(badge);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * This overload leaves the icon field untouched. Glide loads the URL asynchronously and shows
     * ic_default_avatar if the load fails.
     */
    public void setIcon(String url) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_default_avatar);
        Glide.with(this)
                .load(url)
                .apply(options)
                .into(mIcon);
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

    public void setTime(String time) {
        this.time = time;
        // A null or empty time clears the text without formatting. Otherwise the raw string is
        // converted by TimeUtil.formatRelativeDateString using TimeUtil.dateTimePattern.
        if (TextUtils.isEmpty(time)) {
            mTime.setText("");
        } else {
            String dateTime = TimeUtil.formatRelativeDateString(time, TimeUtil.dateTimePattern);
            mTime.setText(dateTime);
        }
    }

    public void setBadge(String badge) {
        this.badge = badge;
        // The text is set even when it is "0". The badge is GONE unless the value is non-empty and
        // not "0": "5" shows, while "0" or null hides it and frees its space.
        mBadge.setText(badge);
        if (!TextUtils.isEmpty(badge) && !TextUtils.equals("0", badge)) {
            mBadge.setVisibility(VISIBLE);
        } else {
            mBadge.setVisibility(GONE);
        }
    }

}
