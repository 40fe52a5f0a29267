/*
 * Two int fields for a payment type and a payment period, both 0 by default.
 */
package com.norvanex.app.app_xnyw.bean;

public class PayBaseBean {

    public int payType;
    public int payPeriod;
}
