/*
 * Shows a captcha image loaded from imageUrl beside a text input, and hands the typed code to an
 * OnGraphCodeCallBack when the confirm button is pressed. onCreateView inflates the layout and
 * binds the views. setUiBeforShow then loads the image and wires both click handlers, so the bound
 * fields must exist before it runs.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.widget.ClearEditText;
import com.lib.core.utils.ImageLoaderUtils;
import com.lib.core.utils.ToastUtil;

/**
 * 图形验证码弹窗
 */
public class GraphCodeDialog extends BaseDialog {

    String imageUrl;

    ImageView graphImage;

    ClearEditText codeInput;

    Button confirmButton;

    OnGraphCodeCallBack callBack;

    @Override
    public View onCreateView() {
        // Width ratio 0.72; the image, input and button are only bound here, so setUiBeforShow must
        // run after onCreateView.
        widthScale(0.72f);
        View contentView = View.inflate(mContext, R.layout.dialog_graph_code, null);
        graphImage = (ImageView)contentView.findViewById(R.id.ivGraph);
        codeInput = (ClearEditText)contentView.findViewById(R.id.etCode);
        confirmButton = (Button)contentView.findViewById(R.id.btnConfirm);

        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        ImageLoaderUtils.loadImage(mContext,graphImage,imageUrl);
        // Each tap requests the same URL again, so a different picture appears only if the server
        // returns a new image for that URL.
        graphImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLoaderUtils.loadImage(mContext,graphImage,imageUrl);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the confirm button does nothing at all, not even the
                // length check.
                if(callBack != null){
                    String code = codeInput.getText().toString();

                    // Only a code of exactly four characters is passed on.
                    if(TextUtils.isEmpty(code) || code.length() != 4) {
                        // For example, "123" or an empty field lands here and keeps the dialog
                        // open, while "12ab" goes on to the callback.
                        ToastUtil.showShortToast("验证码应为四位");
                        return;
                    }

                    // Nothing dismisses the dialog here, so it stays up until the callback's owner
                    // or the user closes it.
                    callBack.onCodeConfirm(code);

                }
            }
        });
    }

    /**
     * imageUrl and callBack have no setter here.
     */
    protected GraphCodeDialog(Context context) {
        super(context);
    }

    public interface OnGraphCodeCallBack{
        void onCodeConfirm(String imageCode);
    }
}
