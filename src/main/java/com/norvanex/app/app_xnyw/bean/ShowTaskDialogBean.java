/*
 * Gson-mapped parameters for the daily sign-in dialog: a day count, award text and action, and a
 * type string. The two constants below name its values.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * desc 每日签到弹窗参数
 */
public class ShowTaskDialogBean implements Serializable{

    @SerializedName("sign_days")
    public int signDays;
    @SerializedName("award_desc")
    public String awardDesc;
    @SerializedName("award_action")
    public String awardAction;
    @SerializedName("type")
    public String type;

    public static final String DIALOG_TYPE_SIGN="sign";
    public static final String DIALOG_TYPE_NORMAL="normal";

}
