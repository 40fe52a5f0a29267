/*
 * Holds a QR code string and a content string, mapped from the keys custom_qrcode and
 * custom_content.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

public class DealerCustomInfoBean {

    @SerializedName("custom_qrcode")
    public String customQrcode;
    @SerializedName("custom_content")
    public String customContent;
}
