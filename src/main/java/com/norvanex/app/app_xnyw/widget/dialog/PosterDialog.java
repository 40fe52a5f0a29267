/*
 * Builds a poster popup from the dialog_poster layout. onCreateView inflates the layout and binds
 * the close image, poster image and action button. setUiBeforShow then fills and wires those views
 * from the fields the setters stored, so the setters must run before the dialog is shown.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BaseDialog;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;

public class PosterDialog extends BaseDialog<PosterDialog> {
    private ImageView closeView;
    private ImageView posterView;
    private Button actionButton;

    private String posterUrl;
    /**
     * Zero means no resource is set; a non-zero value wins over posterDrawable and posterUrl.
     */
    @DrawableRes
    private int posterResId;
    private Drawable posterDrawable;
    private String buttonText;
    private String actionUrl;

    public PosterDialog(Context context) {
        this(context, false);
    }

    public PosterDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_poster, null);

        closeView = (ImageView) rootView.findViewById(R.id.m_close);
        posterView = (ImageView) rootView.findViewById(R.id.m_poster);
        actionButton = (Button) rootView.findViewById(R.id.m_button);

        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        // Taps outside the poster do not close it; only the close image and action button dismiss
        // it here.
        setCanceledOnTouchOutside(false);

        // Picks one image source in priority order: resource id, then drawable, then URL loaded
        // through Glide. If none is set, the poster view keeps whatever the layout gives it.
        if (posterResId != 0) {
            posterView.setImageResource(posterResId);
        } else if (posterDrawable != null) {
            posterView.setImageDrawable(posterDrawable);
        } else if (!TextUtils.isEmpty(posterUrl)) {
            Glide.with(getContext()).load(posterUrl).into(posterView);
        }

        // A null or empty buttonText hides the button with GONE, so it takes no space; any
        // non-empty text shows it.
        if (TextUtils.isEmpty(buttonText)) {
            actionButton.setText("");
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setText(buttonText);
            actionButton.setVisibility(View.VISIBLE);
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then opens actionUrl through App only if it is non-empty. With
                // no URL the button acts like the close image.
                dismiss();
                if (!TextUtils.isEmpty(actionUrl)) {
                    App.getInstance().openUrl(actionUrl);
                }
            }
        });
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
