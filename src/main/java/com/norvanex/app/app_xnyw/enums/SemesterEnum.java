/*
 * Two semesters keyed by the strings up and down, each with a display name.
 */
package com.norvanex.app.app_xnyw.enums;

public enum SemesterEnum {
    UP("up", "上学期"),
    DOWN("down", "下学期");

    private final String level;
    private final String name;

    /**
     * 构造函数
     */
    SemesterEnum(String level, String name) {
        this.level = level;
        this.name = name;
    }

    /**
     * 根据enum的本身属性的level来获取enum，若不存在则返回null
     */
    public static SemesterEnum parse(String level) {
        for (SemesterEnum semesterEnum : SemesterEnum.values()) {
            // Calls equals on the stored key, so a null argument finds no match and yields null.
            // Matching is case-sensitive, so "Up" finds nothing.
            if (semesterEnum.getLevel().equals(level)) {
                return semesterEnum;
            }
        }
        return null;
    }

    /**
     * 通过给定的level来获取enum，若不存在则返回默认的defaultSemester
     */
    public static SemesterEnum parse(String level, SemesterEnum defaultSemester) {
        // Falls back to defaultSemester whenever the one-argument parse finds no match.
        SemesterEnum semesterEnum = SemesterEnum.parse(level);
        return semesterEnum != null ? semesterEnum : defaultSemester;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}
