/*
 * Carries the goto_url string that ScanActivity prefers over the raw scan text.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

//"data": {
//        "goto_url": "string"
//        }

public class ScanSettingBean {

    @SerializedName("goto_url")
    public String gotoUrl;

}
