/*
 * Bottom sheet that lists payment options for a price and reports the user's pick through
 * OnCallBack as a method code and an instalment period. Callers set the price, title and
 * PaySettingBean before show. setUiBeforShow then rebuilds both option rows from scratch: it
 * always adds WeChat, and adds Alipay and Huabei only when the settings enable them. Every option
 * click first goes through clearSelection, so at most one method and one rate appear selected.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.bean.PaySettingBean;
import com.norvanex.app.app_xnyw.http.RxManager;
import com.norvanex.app.app_xnyw.widget.HuabeiOptionView;
import com.norvanex.app.app_xnyw.widget.PaymentOptionView;

import java.math.BigDecimal;

public class PaymentDialog extends BottomBaseDialog<PaymentDialog> {

    public interface OnCallBack {
        /**
         * paymentMethod is 1 for WeChat and 3 for both Alipay and Huabei. period is 0 except for a
         * Huabei rate, where it carries that rate's num.
         */
        void onPaymentSelected(int paymentMethod, int period);
    }

    private final Context context;
    private RxManager rxManager;

    private TextView priceView;
    private TextView titleView;
    private LinearLayout paymentMethodsLayout;
    private LinearLayout huabeiOptionsLayout;

    /**
     * Required before show, since setUiBeforShow throws while it is null; it is set through
     * setPrice2.
     */
    private BigDecimal price;
    private String title;

    private OnCallBack callBack;

    /**
     * Read without a null check when the options are built, so it must be set before show.
     */
    private PaySettingBean paySetting;

    public PaymentDialog(Context context, View animateView, RxManager rxManager) {
        super(context, null);

        this.context = context;
        this.rxManager = rxManager;
    }

    @Override
    public View onCreateView() {
        final View contentView = View.inflate(context, R.layout.dialog_payment, null);
        priceView = (TextView) contentView.findViewById(R.id.m_price);
        titleView = (TextView) contentView.findViewById(R.id.m_title);
        paymentMethodsLayout = (LinearLayout) contentView.findViewById(R.id.m_payment_methods);
        huabeiOptionsLayout = (LinearLayout) contentView.findViewById(R.id.m_huabei_options);

        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        if (price == null) throw new NullPointerException("Please call setPrice() method before show!");
        // toPlainString keeps the amount out of exponent form, so 1E+3 shows as ¥1000 and 12.50
        // shows as ¥12.50.
        priceView.setText(String.format("\u00a5%s", price.toPlainString()));
        titleView.setText(title);
        // Emptying both rows first stops a repeated run of this method from adding duplicate
        // options.
        paymentMethodsLayout.removeAllViews();
        huabeiOptionsLayout.removeAllViews();
        final PaymentOptionView wechatOption = new PaymentOptionView(context);
        wechatOption.setIcon(context.getResources().getDrawable(R.mipmap.ic_wechat));
        wechatOption.setTitle(context.getResources().getString(R.string.wxpay));
        wechatOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                wechatOption.setSelected(true);
                if (callBack != null)
                    callBack.onPaymentSelected(1, 0);
            }
        });
        paymentMethodsLayout.addView(wechatOption);
        if (paySetting.alipay != null && paySetting.alipay.enabled == 1) {
            final PaymentOptionView alipayOption = new PaymentOptionView(context);
            alipayOption.setIcon(context.getResources().getDrawable(R.mipmap.ic_alipay));
            alipayOption.setTitle(context.getResources().getString(R.string.alipay));
            alipayOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelection();
                    alipayOption.setSelected(true);
                    if (callBack != null)
                        callBack.onPaymentSelected(3, 0);
                }
            });
            paymentMethodsLayout.addView(alipayOption);
        }
        if (paySetting.huabei != null && paySetting.huabei.enabled == 1) {
            // A missing minimum counts as zero. With a minimum of 100, a price of 99 compares as
            // -1 and Huabei is left out, while a price of 100 or more adds it.
            BigDecimal min = paySetting.huabei.minAmount == null ? BigDecimal.ZERO : paySetting.huabei.minAmount;
            if(price.compareTo(min) >= 0) {
                final PaymentOptionView huabeiOption = new PaymentOptionView(context);
                huabeiOption.setIcon(context.getResources().getDrawable(R.mipmap.ic_huabei));
                huabeiOption.setTitle(context.getResources().getString(R.string.huabei));
                StringBuilder huabeiTitle = new StringBuilder();
                // Tags are joined with no separator, so tags "a" and "b" become the content "ab".
                for (String title : paySetting.huabei.tags) {
                    huabeiTitle.append(title);
                }
                huabeiOption.setContent(huabeiTitle.toString());
                // The Huabei row has no click handler of its own; it becomes selected only through
                // one of the rate options below.
                paymentMethodsLayout.addView(huabeiOption);
                // Adds one HuabeiOptionView per rate, sized from dimension resources with a right
                // margin, showing that rate's per-instalment total, fee and count.
                for (final PaySettingBean.Rate p : paySetting.huabei.rates) {
                    final HuabeiOptionView rateOption = new HuabeiOptionView(context);
                    int width = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_196_0PX);
                    int height = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_92_0PX);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_30_0PX);
                    rateOption.setLayoutParams(params);
                    rateOption.setAmount(p.eachTotal);
                    rateOption.setFeeAmount(p.eachFee);
                    rateOption.setPeriod(p.num);
                    rateOption.notifyDataChanged();
                    rateOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearSelection();
                            // Selects both the Huabei method and this rate after clearing, then
                            // reports method 3 with this rate's num as the period.
                            huabeiOption.setSelected(true);
                            rateOption.setSelected(true);
                            if (callBack != null)
                                callBack.onPaymentSelected(3, p.num);
                        }
                    });
                    huabeiOptionsLayout.addView(rateOption);
                }
            }
        }
    }

    public void setPrice2(BigDecimal price) {

        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPaySetting(PaySettingBean paySetting) {
        this.paySetting = paySetting;
    }

    /**
     * Deselects every PaymentOptionView and HuabeiOptionView in the two rows and skips children of
     * other types. It needs onCreateView to have bound both layouts.
     */
    public void clearSelection() {
        for (int i = 0; i < paymentMethodsLayout.getChildCount(); i++) {
            if (paymentMethodsLayout.getChildAt(i) instanceof PaymentOptionView) {
                ((PaymentOptionView) paymentMethodsLayout.getChildAt(i)).setSelected(false);
            }
        }
        for (int i = 0; i < huabeiOptionsLayout.getChildCount(); i++) {
            if (huabeiOptionsLayout.getChildAt(i) instanceof HuabeiOptionView) {
                ((HuabeiOptionView) huabeiOptionsLayout.getChildAt(i)).setSelected(false);
            }
        }
    }

    public void setOnCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }
}
