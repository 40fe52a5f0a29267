/*
 * Pop-up that shows a remote image with a close button and, when a web URL is given, opens that
 * URL in WebViewActivity on a tap of the image. Both URLs are fixed in the constructor and all
 * wiring happens in onCreateView, so setUiBeforShow has nothing left to do.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BaseDialog;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.ui.activity.webview.WebViewActivity;

public class MainDialog extends BaseDialog {

    private String imageUrl;

    private String webUrl;

    private ImageView imageView;

    public MainDialog(Context context, String imageUrl, String webUrl) {
        super(context);

        this.imageUrl = imageUrl;
        this.webUrl = webUrl;
    }

    @Override
    public View onCreateView() {
        View contentView = View.inflate(mContext, R.layout.dialog_main, null);
        imageView = (ImageView) contentView.findViewById(R.id.ivImage);

        contentView.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty or null imageUrl skips the Glide load, leaving the image view as the layout
        // defines it.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(mContext).load(imageUrl).into(imageView);
        }
        // Without a webUrl the image gets no click handler, and only the close button acts.
        if (!TextUtils.isEmpty(webUrl)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(webUrl)) {
                        // The dialog is dismissed before the activity starts, and the URL is
                        // passed under the "web_url" extra key.
                        dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", webUrl);
                        Intent intent = new Intent();
                        intent.setClass(mContext, WebViewActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        return contentView;
    }

    @Override
    public void setUiBeforShow() {

    }
}
