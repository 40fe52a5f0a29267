/*
 * Maps school grade levels 0 to 6 to display names. Lookups go from a level back to its constant,
 * with an optional fallback.
 */
package com.norvanex.app.app_xnyw.enums;

public enum GradeEnum {
    PRE(0, "学龄前"),
    ONE(1, "一年级"),
    TWO(2, "二年级"),
    THREE(3, "三年级"),
    FOUR(4, "四年级"),
    FIVE(5, "五年级"),
    SIX(6, "六年级");

    private final int level;
    private final String name;

    /**
     * 构造函数
     */
    GradeEnum(int level, String name) {
        this.level = level;
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    /**
     * 根据enum的本身属性的level来获取enum，若不存在则返回null
     */
    public static GradeEnum parse(int level) {
        // Linear scan over all seven constants where the first match wins, so levels must stay
        // unique.
        for (GradeEnum ge : GradeEnum.values()) {
            if (ge.getLevel() == level) {
                return ge;
            }
        }
        return null;
    }

    /**
     * 通过给定的level来获取enum，若不存在则返回默认的defaultGrade
     */
    public static GradeEnum parse(int level, GradeEnum defaultGrade) {
        GradeEnum ge = GradeEnum.parse(level);
        return ge != null ? ge : defaultGrade;
    }

    /**
     * Throws NullPointerException for a level outside 0 to 6, since parse returns null there. The
     * two-argument parse gives a fallback instead.
     */
    public static String getNameByLevel(int level){
        return parse(level).getName();
    }
}
