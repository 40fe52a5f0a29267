/*
 * Shows a task-completion popup whose image, title, content, description and button are each
 * optional. Builder reads a ShowTaskDialogBean, creates the dialog, fills only the fields that the
 * bean's type calls for, then shows it. The base dialog calls onCreateView to inflate and look up
 * the views, and setUiBeforShow to copy the stored values into them. Each view is shown when its
 * value is set and hidden otherwise, so the setters must run before show. Confirm and close both
 * dismiss the dialog first and then notify an OnCallBack if one is held.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.bean.ShowTaskDialogBean;

/**
 * describe: 任务完成的 dialog
 */

public class TaskCompleteDialog extends BaseDialog<TaskCompleteDialog> {

    private Context context;
    private String title;
    private ImageView bigImage, smallImage;
    /**
     * Drawable resource ids; a field left at its default of 0 means no image and hides the
     * matching view.
     */
    private int smallImageRes, bigImageRes;
    private TextView titleView, contentView, descView;
    private String content, desc;
    private Button confirmButton;
    private String buttonText;
    /**
     * Notified after dismiss by the confirm or close button; while null the buttons only dismiss.
     */
    private OnCallBack callBack;
    private ImageView closeButton;

    public TaskCompleteDialog(Context context) {
        this(context, false);
    }

    public TaskCompleteDialog(Context context, boolean isOnlyShowBottom) {
        super(context, isOnlyShowBottom);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        // Sets the dialog width to 0.83 of the screen width before the content is built.
        widthScale(0.83f);
        // Inflated without a parent; the returned view becomes the dialog content.
        View inflate = View.inflate(context, R.layout.dialog_task_complete, null);
        bigImage = inflate.findViewById(R.id.m_big_image);
        smallImage = inflate.findViewById(R.id.m_small_image);
        titleView = inflate.findViewById(R.id.m_title);
        contentView = inflate.findViewById(R.id.m_content);
        descView = inflate.findViewById(R.id.m_desc);
        confirmButton = inflate.findViewById(R.id.m_button);
        closeButton = inflate.findViewById(R.id.m_close);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // A resource id above zero counts as set, so a dialog built without setBigImageRes shows
        // no big image at all.
        if (bigImageRes > 0) {
            bigImage.setImageResource(bigImageRes);
            bigImage.setVisibility(View.VISIBLE);
        } else {
            bigImage.setVisibility(View.GONE);
        }

        if (smallImageRes > 0) {
            smallImage.setImageResource(smallImageRes);
            smallImage.setVisibility(View.VISIBLE);
        } else {
            smallImage.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so an unset title hides the title view
        // rather than showing blank text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        // dismiss runs before the callback, so the callback sees a dialog that is already closing.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.onConfirm();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.onClose();
                }
            }
        });
    }


    @Override
    public void show() {
        super.show();
    }

    public void setBigImageRes(@DrawableRes int bigImageRes) {
        this.bigImageRes = bigImageRes;
    }

    public void setSmallImageRes(@DrawableRes int smallImageRes) {
        this.smallImageRes = smallImageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Builds and shows a dialog from a bean; setBean must be called before show, because show
     * reads bean.type directly.
     */
    public static class Builder {

        private Context context;
        private TaskCompleteDialog dialog;
        private ShowTaskDialogBean bean;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBean(ShowTaskDialogBean bean) {
            this.bean = bean;
            return this;
        }

        public void show() {
            // A null or empty type shows nothing and leaves dialog unassigned.
            if (TextUtils.isEmpty(bean.type)) {
                return;
            }
            switch (bean.type) {
                case "sign":
                    showSign();
                    break;
                case "normal":
                    showNormal();
                    break;
                // An unknown type shows nothing.
                default:
                    return;
            }
            // Only reached after showSign or showNormal has assigned dialog, since the default
            // case returns early.
            dialog.show();
        }

        private void showNormal() {
            dialog = new TaskCompleteDialog(context);
            dialog.setSmallImageRes(R.mipmap.ic_task_complete_normal);
            dialog.setTitle("任务完成");
            // Example: awardDesc "100" with awardAction "gold" gives content 恭喜您获得100金币.
            dialog.setContent(String.format("恭喜您获得%s%s", bean.awardDesc, awardName(bean.awardAction)));
            dialog.setButtonText("继续学习");
        }

        private void showSign() {
            dialog = new TaskCompleteDialog(context);
            // Streaks of exactly 7, 15 or 21 days get a big milestone image and only the award
            // line as desc, so title, content and small image stay unset and hidden. Any other
            // count, such as 8, takes the last branch: small image, title, the award line as
            // content and the day count as desc.
            if (bean.signDays == 7) {
                dialog.setBigImageRes(R.mipmap.ic_learn_7_days);
                dialog.setDesc(String.format("恭喜您获得%s%s", bean.awardDesc, awardName(bean.awardAction)));
            } else if (bean.signDays == 15) {
                dialog.setBigImageRes(R.mipmap.ic_learn_15_days);
                dialog.setDesc(String.format("恭喜您获得%s%s", bean.awardDesc, awardName(bean.awardAction)));
            } else if (bean.signDays == 21) {
                dialog.setBigImageRes(R.mipmap.ic_learn_21_days);
                dialog.setDesc(String.format("恭喜您获得%s%s", bean.awardDesc, awardName(bean.awardAction)));
            } else {
                dialog.setSmallImageRes(R.mipmap.ic_task_complete_sign);
                dialog.setTitle("签到成功");
                dialog.setContent(String.format("恭喜您获得%s%s", bean.awardDesc, awardName(bean.awardAction)));
                // Example: signDays 3 gives 已连续签到3天.
                dialog.setDesc(String.format("已连续签到%s天", bean.signDays));
            }
            dialog.setButtonText("开心收下");
        }

        /**
         * Maps an award action to the unit appended after awardDesc. An unknown or null action
         * gives "", so only awardDesc appears. The literal is compared first, so a null action
         * does not throw. Example: "vip_days" with awardDesc "3" reads 3天会员卡.
         */
        private String awardName(String action) {
            String awardName = "";
            if ("gold".equals(action)) {
                awardName = "金币";
            } else if ("vip_days".equals(action)) {
                awardName = "天会员卡";
            }
            return awardName;
        }
    }

    /**
     * Implemented by listeners of the confirm and close buttons; each method runs after the dialog
     * has been dismissed.
     */
    interface OnCallBack {
        void onConfirm();
        void onClose();
    }
}
