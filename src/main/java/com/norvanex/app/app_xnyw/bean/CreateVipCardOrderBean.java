/*
 * Holds one Integer order id, mapped from the JSON key order_id.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

public class CreateVipCardOrderBean {


    /**
     * order_id : 24
     */

    @SerializedName("order_id")
    public Integer orderId;
}
