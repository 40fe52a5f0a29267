/*
 * Payment settings read by Gson: an enabled flag for each of alipay, huabei and wxpay, plus a
 * project string. The flags are ints, with constants ENABLED = 1 and DISABLED = 0. As primitives,
 * a missing key leaves a flag at 0, equal to DISABLED. huabei adds a minimum amount, display tags
 * and one rate entry per installment count, with amounts kept as BigDecimal.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class PaySettingBean {

    /**
     * alipay : {"enabled":1}
     * huabei : {"tags":["3期","6期","9期","12期","后续"],"min_amount":"5000","rates":[{"num":3,"rate":"0.06",
     * "each_fee":"362.71","each_prin":"1639.04","each_total":"2001.75"},{"num":6,"rate":"0.07","each_fee":"213.48",
     * "each_prin":"800.24","each_total":"1013.74"},{"num":9,"rate":"0.08","each_fee":"155.79","each_prin":"522.04",
     * "each_total":"678.04"},{"num":12,"rate":"0.09","each_fee":"123.28","each_prin":"387.54","each_total":"510.84"}],
     * "enabled":1}
     * wxpay : {"enabled":1}
     */

    public static final int ENABLED = 1;

    public static final int DISABLED = 0;

    @SerializedName("alipay")
    public Alipay alipay;
    @SerializedName("huabei")
    public Huabei huabei;
    @SerializedName("wxpay")
    public WxPay wxPay;
    @SerializedName("project")
    public String project;

    /**
     * The samples show min_amount and the rates both as JSON strings and as numbers. Gson's
     * BigDecimal reading accepts either form. enabled is an int, so a missing key reads as 0.
     */
    public static class Huabei {
        /**
         * tags : ["3期","6期","9期","12期","后续"]
         * min_amount : 5000
         * rates : [{"num":3,"rate":0.06,"each_fee":362.71,"each_prin":1639.04,"each_total":2001.75},{"num":6,
         * "rate":0.07,"each_fee":213.48,"each_prin":800.24,"each_total":1013.74},{"num":9,"rate":0.08,"each_fee":155
         * .79,"each_prin":522.04,"each_total":678.04},{"num":12,"rate":0.09,"each_fee":123.28,"each_prin":387.54,
         * "each_total":510.84}]
         * enabled : 1
         */

        @SerializedName("min_amount")
        public BigDecimal minAmount;
        @SerializedName("enabled")
        public int enabled;
        @SerializedName("tags")
        public List<String> tags;
        @SerializedName("rates")
        public List<Rate> rates;
    }

    public static class Alipay {
        /**
         * enabled : 1
         */

        @SerializedName("enabled")
        public int enabled;
    }

    public static class WxPay {
        /**
         * enabled : 1
         */

        @SerializedName("enabled")
        public int enabled;
    }

    /**
     * One installment option: the number of installments, a rate, and the fee, principal and total
     * per installment. BigDecimal keeps the two-decimal amounts exact, unlike double.
     */
    public static class Rate {
        /**
         * num : 3
         * rate : 0.06
         * each_fee : 362.71
         * each_prin : 1639.04
         * each_total : 2001.75
         */

        @SerializedName("num")
        public int num;
        @SerializedName("rate")
        public BigDecimal rate;
        @SerializedName("each_fee")
        public BigDecimal eachFee;
        @SerializedName("each_prin")
        public BigDecimal eachPrin;
        @SerializedName("each_total")
        public BigDecimal eachTotal;
    }
}
