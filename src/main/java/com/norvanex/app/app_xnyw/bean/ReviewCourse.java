/*
 * Gson-mapped review course: star count, lesson totals, the last studied lesson period, and
 * specials that each hold lessons with status, stars and title.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReviewCourse implements Serializable{
    @SerializedName("star")
    public int star;

    @SerializedName("lesson_nums")
    public int lessonNums;

    @SerializedName("studied_lesson_nums")
    public int studiedLessonNums;
    /**
     * Boxed Integer, so an absent or null JSON value stays null instead of becoming 0.
     */
    @SerializedName("last_study_lesson_period_id")
    public Integer lastStudyLessonPeriodId;

    @SerializedName("special_list")
    public List<Special> specialList;

    public static class Special {
        @SerializedName("special_id")
        public Integer specialId;
        @SerializedName("special_name")
        public String specialName;

        @SerializedName("lesson_list")
        public List<Lesson> lessonList;
    }

    public static class Lesson {
        @SerializedName("lesson_period_id")
        public Integer lessonPeriodId;

        @SerializedName("status")
        public int status;

        @SerializedName("stars")
        public int stars;
        @SerializedName("title")
        public String title;

    }
}
