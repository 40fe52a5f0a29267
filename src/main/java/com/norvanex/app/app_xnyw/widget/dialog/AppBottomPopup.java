/*
 * Bottom-anchored image popup. The setters store an image URL, a close-forbidden flag and an image
 * click listener, onCreateView inflates the layout, and setUiBeforShow applies the stored values
 * when the popup is shown. Touching outside never cancels it, so it closes through the close
 * button or through whatever the image listener does.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.norvanex.app.app_xnyw.R;
import com.lib.core.utils.FormatUtil;

public class AppBottomPopup extends BottomBaseDialog<AppBottomPopup> implements AppBasePopup {

    private ImageView imageContent;
    private ImageView closeButton;
    private String imageUrl;
    private Drawable imageDrawable;
    private boolean forbidClose;
    private View.OnClickListener clickListener;
    /**
     * Kept so that inflation and Glide loading both use the context the caller passed in.
     */
    private Context popupContext;

    public AppBottomPopup(Context context) {
        // A null animation leaves the entrance animation to BottomBaseDialog.
        this(context, null);
    }

    public AppBottomPopup(Context context, View animIn) {
        super(context, animIn);
        popupContext = context;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(popupContext, R.layout.dialog_app_bottom, null);
        imageContent = inflate.findViewById(R.id.m_image_content);
        closeButton = inflate.findViewById(R.id.m_close);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        setCanceledOnTouchOutside(false);
        // A drawable takes priority over the URL; with neither, the image view keeps its layout
        // content.
        if (imageDrawable != null) {
            imageContent.setImageDrawable(imageDrawable);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(popupContext).load(FormatUtil.toStringSafe(imageUrl)).into(imageContent);
        }

        // Forbidding close hides the button instead of disabling it, and in that case no close
        // listener is attached.
        if (forbidClose) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // With a null listener, no click handler is set on the image here.
        if (clickListener != null) {
            imageContent.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setImageUrl(String url) {
        imageUrl = url;
    }

    @Override
    public void setForbidClose(boolean forbid) {
        forbidClose = forbid;
    }

    @Override
    public void setImageClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
