/*
 * Bottom sheet offering camera, gallery and cancel choices, each reported through OnCallBack. The
 * three click handlers are attached in onCreateView, where the views are bound, so setUiBeforShow
 * has nothing to add.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.norvanex.app.app_xnyw.R;

/**
 * 选择照片弹窗
 */
public class SelectPictureDialog extends BottomBaseDialog {

    public interface OnCallBack {
        void onCamera();

        void onGallery();

        void onCancel();
    }

    private Context context;

    private TextView cameraView;

    private TextView galleryView;

    private TextView cancelView;

    /**
     * Read at tap time, so setting it after show still takes effect.
     */
    private OnCallBack callBack;

    public SelectPictureDialog(Context context) {
        // In this form no animation view is passed to the base class.
        this(context, null);
    }

    public SelectPictureDialog(Context context, View animateView) {
        super(context, animateView);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        final View contentView = View.inflate(context, R.layout.dialog_select_picture, null);
        cameraView = (TextView) contentView.findViewById(R.id.m_camera);
        galleryView = (TextView) contentView.findViewById(R.id.m_gallery);
        cancelView = (TextView) contentView.findViewById(R.id.m_cancel);

        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler dismisses first and then calls back, so the callback runs after the
                // dismiss call. With no callback set, a tap only closes the sheet.
                dismiss();

                if (callBack != null)
                    callBack.onCamera();
            }
        });
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (callBack != null)
                    callBack.onGallery();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (callBack != null)
                    callBack.onCancel();
            }
        });

        return contentView;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void setOnCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }
}
