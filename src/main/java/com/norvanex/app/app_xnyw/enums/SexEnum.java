/*
 * Maps the server's numeric sex code to a constant that carries a display name.
 */
package com.norvanex.app.app_xnyw.enums;

public enum SexEnum {
    /**
     * code is the server's sex value; 0 (unset) matches nothing.
     */
    MALE(1, "男"),
    FEMALE(2, "女");

    private final int code;
    private final String name;

    SexEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 根据code获取enum，若不存在则返回null
     */
    public static SexEnum parse(int code) {
        // Scans both constants in turn, so any code other than 1 or 2 returns null and callers
        // must check for it.
        for (SexEnum sexEnum : SexEnum.values()) {
            if (sexEnum.getCode() == code) {
                return sexEnum;
            }
        }
        return null;
    }
}
