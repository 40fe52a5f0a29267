/*
 * Order states, each with a numeric code and a display title. The codes skip 3.
 */
package com.norvanex.app.app_xnyw.enums;

public enum OrderStatus {

    INIT(1, "待付款"),

    SUCCESS(2, "付款成功"),

    CANCEL(4, "订单取消"),

    OVERDUE(5, "订单过期"),

    APPLY_REFUND(6, "申请退款"),

    REFUND(7, "已退款"),

    PART_REFUND(8, "部分退款完成"),

    DENY_REFUND(9, "拒绝退款");

    private int code;
    private String title;

    OrderStatus(int code, String title) {
        this.code = code;
        this.title = title;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Linear scan of values() that returns null for unknown codes such as 0 or 3, so callers must
     * check the result.
     */
    public static OrderStatus parse(int code) {
        for (OrderStatus orderStatus : values()) {
            if (orderStatus.getCode() == code) {
                return orderStatus;
            }
        }
        return null;
    }

}
