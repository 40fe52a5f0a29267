/*
 * Asks the user to pick a sex through two image views and reports the choice as a SexEnum through
 * an optional callback. Clicks do not dismiss the dialog, so closing it is left to the caller.
 * setUiBeforShow does nothing, because the views need no data before each show.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.enums.SexEnum;

/**
 * describe: 设置用户性别
 */

public class UserSexDialog extends BaseDialog<UserSexDialog> {

    private ImageView girlView;
    private ImageView boyView;
    private final Context context;
    private final boolean cancelable;
    private OnCallBack callBack;

    public UserSexDialog(Context context) {
        this(context, false);
    }

    /**
     * The flag is passed straight to the base dialog constructor.
     */
    public UserSexDialog(Context context, boolean cancelable) {
        super(context, cancelable);
        this.context = context;
        this.cancelable = cancelable;
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);
        View view = View.inflate(context, R.layout.dialog_user_sex, null);
        girlView = view.findViewById(R.id.m_girl);
        boyView = view.findViewById(R.id.m_boy);
        // The listeners read callBack at click time, so setCallBack may be called before or after
        // the view is created. With no callback set, a click does nothing.
        girlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onSexSelected(SexEnum.FEMALE);
                }
            }
        });
        boyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onSexSelected(SexEnum.MALE);
                }
            }
        });
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void setCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnCallBack {
        void onSexSelected(SexEnum sex);
    }

}
