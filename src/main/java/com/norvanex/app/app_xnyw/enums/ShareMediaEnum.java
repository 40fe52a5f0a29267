/*
 * Four share target constants with no fields. Their ordinal order follows declaration.
 */
package com.norvanex.app.app_xnyw.enums;

public enum ShareMediaEnum {
    /**
     * qq空间平台
     */
    QZONE,
    /**
     * qq好友平台
     */
    QQ,
    /**
     * 微信好友平台
     */
    WEIXIN,
    /**
     * 微信朋友圈平台
     */
    WEIXIN_CIRCLE,
}
