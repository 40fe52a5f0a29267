/*
 * Enum with one constant, UMENG, and no fields or methods.
 */
package com.norvanex.app.app_xnyw.enums;

public enum SharePlatformEnum {
    UMENG;
}
