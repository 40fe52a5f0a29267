/*
 * Wraps an order status as an Integer, null when not set.
 */
package com.norvanex.app.app_xnyw.bean;

public class CheckOrderStatusBean {
    public Integer status;// 订单状态
}
