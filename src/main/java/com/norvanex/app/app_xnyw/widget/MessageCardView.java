/*
 * Message card that shows a title, body text, an optional remote image, a button caption and a
 * time, all read from mcv_* XML attributes at construction. Each setter stores its value in the
 * matching field and pushes it to the child view; setLink only records the value. Images load
 * through Glide, and the card gives itself full-width, wrap-height layout params.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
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

public class MessageCardView extends LinearLayout {
    private TextView mTitle;
    private TextView mContent;
    private ImageView mImage;
    private TextView mButtonTitle;
    private TextView mTime;

    private String title;
    private String content;
    private String link;
    private String imgUrl;
    private String buttonTitle;
    private String time;

    public MessageCardView(Context context) {
        this(context, null);
    }

    public MessageCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as root, inflate attaches the card layout to this view and returns this, so
        // view.findViewById searches the card's own children.
        View view = inflate(context, R.layout.item_message_card, this);

        mTitle = view.findViewById(R.id.m_item_message_card_title);
        mContent = view.findViewById(R.id.m_item_message_card_content);
        mImage = view.findViewById(R.id.m_item_message_card_image);
        mButtonTitle = view.findViewById(R.id.m_item_message_card_button_title);
        mTime = view.findViewById(R.id.m_item_message_card_time);

        // Attributes are read after the child views are looked up, because setImgUrl below needs
        // mImage to exist.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageCardView);
        title = typedArray.getString(R.styleable.MessageCardView_mcv_title);
        content = typedArray.getString(R.styleable.MessageCardView_mcv_content);
        link = typedArray.getString(R.styleable.MessageCardView_mcv_link);
        imgUrl = typedArray.getString(R.styleable.MessageCardView_mcv_img_url);
        buttonTitle = typedArray.getString(R.styleable.MessageCardView_mcv_button_title);
        time = typedArray.getString(R.styleable.MessageCardView_mcv_time);
        typedArray.recycle();

        mTitle.setText(title);
        mContent.setText(content);
        // The image goes through setImgUrl, so an absent mcv_img_url hides the ImageView instead
        // of leaving an empty slot.
        setImgUrl(imgUrl);
        mButtonTitle.setText(buttonTitle);
        // The constructor shows the time attribute exactly as written; only setTime applies
        // relative formatting.
        mTime.setText(time);

        // Default params: full width, height wrapped to content. A parent that adds the view with
        // its own params replaces these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        this.title = title;
        mTitle.setText(title);
    }

    public void setContent(String content) {
        this.content = content;
        mContent.setText(content);
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * A non-empty URL makes Glide load asynchronously into mImage, showing
     * ic_message_card_image_empty while loading and on failure, and makes the view visible. A null
     * or empty URL makes no request and removes the image from layout with GONE.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        if (!TextUtils.isEmpty(imgUrl)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_message_card_image_empty)
                    .error(R.mipmap.ic_message_card_image_empty);

            Glide.with(this)
                    .load(imgUrl)
                    .apply(options)
                    .into(mImage);
            mImage.setVisibility(VISIBLE);
        } else {
            mImage.setVisibility(GONE);
        }
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
        mButtonTitle.setText(buttonTitle);
    }

    public void setTime(String time) {
        this.time = time;
        // The field keeps the raw input, but the view shows the string returned by
        // TimeUtil.formatRelativeDateString with TimeUtil.dateTimePattern.
        String dateTime = TimeUtil.formatRelativeDateString(time, TimeUtil.dateTimePattern);
        mTime.setText(dateTime);
    }
}
