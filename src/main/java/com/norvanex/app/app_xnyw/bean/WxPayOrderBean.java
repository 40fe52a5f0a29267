/*
 * Gson-mapped payment order fields extending PayBaseBean. SerializedName maps JSON keys such as
 * package, a Java keyword, onto legal field names, and BigDecimal keeps the fee exact.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class WxPayOrderBean extends PayBaseBean {

    @SerializedName("appid")
    public String appId;
    @SerializedName("total_fee")
    public BigDecimal totalFee;
    @SerializedName("timestamp")
    public String timeStamp;
    @SerializedName("partnerid")
    public String partnerId;
    @SerializedName("package")
    public String packages;
    @SerializedName("noncestr")
    public String nonceStr;
    @SerializedName("prepayid")
    public String prepayId;
    @SerializedName("sign")
    public String paySign;
}
