/*
 * Carries one form string, read by Gson from the JSON key form.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

public class AlipayOrderBean {

    @SerializedName("form")
    public String form;
}
