package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Header setup sent by the H5 page through the viewSetup bridge call. The flags are the strings
 * "0" (hide) and "1" (show); any other value leaves the header part as it is.
 */
public class JsBean {

    /**
     * Back button (left container).
     */
    @SerializedName("isShowBack")
    public String isShowBack;
    /**
     * Close icon.
     */
    @SerializedName("isShowClose")
    public String isShowClose;
    /**
     * Header title; empty keeps the current title.
     */
    @SerializedName("title")
    public String title;
    /**
     * "Open in browser" menu (right container).
     */
    @SerializedName("browser")
    public String browser;
}
