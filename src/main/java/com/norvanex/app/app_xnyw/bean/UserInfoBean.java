/*
 * Gson-mapped user profile: identity, sex, birthday, grade and semester, phone, dealer area data,
 * app status and due date, and reminder values.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean {

    @SerializedName("user_id")
    public String userId;
    @SerializedName("name")
    public String name;
    @SerializedName("avatar")
    public String avatar;
    /**
     * Primitive int, so a missing JSON value reads as 0.
     */
    @SerializedName("sex")
    public int sex;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("grade")
    public int grade;
    @SerializedName("semester")
    public String semester;
    @SerializedName("tag")
    public String tag;
    @SerializedName("phone")
    public String phone;
    /**
     * Kept as a String, not a boolean, so it holds whatever text the JSON carries.
     */
    @SerializedName("has_dealer_area_qrcode")
    public String hasDealerAreaQrcode;
    @SerializedName("dealer_area_id")
    public String dealerAreaId;
    @SerializedName("app_xnyw_due_date")
    public String appXnywDueDate;
    @SerializedName("app_xnyw_status")
    public String appXnywStatus;
    @SerializedName("is_remind_buy_vip")
    public int isRemindBuyVip;
    @SerializedName("remain_days")
    public int remainDays;
}
