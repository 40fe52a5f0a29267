/*
 * The question set for a PK round: a special id and name, plus a PeriodContent whose first_step
 * holds the quiz list. The helpers all read periodContent.firstStep.quiz and treat a null at any
 * level as an empty set. In that case the lookup returns null, the size is 0 and each filter
 * returns a new empty list. The two filters split questions by their level string, "base" or
 * "advanced", keeping the original order.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PKBean {

    @SerializedName("special_id")
    public Integer specialId;
    @SerializedName("special_name")
    public String specialName;
    @SerializedName("period_content")
    public PeriodContent periodContent;

    /**
     * Looks up the raw quiz list and returns null past the end. index must not be negative, since
     * only the upper bound is checked.
     */
    public Quiz getQuiz(int index) {
        if (periodContent == null || periodContent.firstStep == null || periodContent.firstStep.quiz == null) return null;
        if (index < periodContent.firstStep.quiz.size()) {
            return periodContent.firstStep.quiz.get(index);
        } else {
            return null;
        }
    }

    public int getQuizSize() {
        if (periodContent == null || periodContent.firstStep == null || periodContent.firstStep.quiz == null)
            return 0;
        return periodContent.firstStep.quiz.size();
    }

    /**
     * Keeps the list's order: levels base, advanced, base give the first and third quiz. Every
     * quiz's level must be non-null, because equals is called on it.
     */
    public List<Quiz> filterBaseQuiz() {
        List<Quiz> list;
        if (periodContent == null || periodContent.firstStep == null || periodContent.firstStep.quiz == null)
            return new ArrayList<>();
        list = new ArrayList<>();
        for (Quiz quiz : periodContent.firstStep.quiz) {
            if (quiz.level.equals("base"))
                list.add(quiz);
        }
        return list;
    }

    /**
     * Same walk for "advanced". A quiz with any other level is left out of both filters.
     */
    public List<Quiz> filterAdvancedQuiz() {
        List<Quiz> list;
        if (periodContent == null || periodContent.firstStep == null || periodContent.firstStep.quiz == null)
            return new ArrayList<>();
        list = new ArrayList<>();
        for (Quiz quiz : periodContent.firstStep.quiz) {
            if (quiz.level.equals("advanced"))
                list.add(quiz);
        }
        return list;
    }

    /**
     * Lesson period data; the helpers above read only firstStep from it.
     */
    public static class PeriodContent {

        @SerializedName("plan_id")
        public Integer planId;
        @SerializedName("course_img")
        public String courseImg;
        @SerializedName("name")
        public String name;
        @SerializedName("practice_img")
        public String practiceImg;
        @SerializedName("lesson_period_id")
        public Integer lessonPeriodId;
        @SerializedName("start_time")
        public String startTime;
        // 答题器
        @SerializedName("first_step")
        public FirstStep firstStep;
    }

    /**
     * courseImg is mapped from the camelCase key courseImg, unlike PeriodContent's course_img.
     * baseQuiz and advancedQuiz have no annotation. PKDataBean reads them to serve the base
     * questions first.
     */
    public static class FirstStep {

        @SerializedName("courseImg")
        public String courseImg;
        @SerializedName("title")
        public String title;
        @SerializedName("quiz")
        public List<Quiz> quiz;

        // 根据难度过滤出来的基础题
        public List<Quiz> baseQuiz;
        // 根据难度过滤出来的提高题
        public List<Quiz> advancedQuiz;

    }

    /**
     * level decides which filter keeps this quiz. answers and options are string lists, as in the
     * sample.
     */
    public static class Quiz {
        /**
         * name : 答题器的名字
         * question_num : 1
         * desc : 答题器简介
         * level : base
         * answers : ["A","B","C","D"]
         * question_text : 题目文本
         * options : ["选项1","选项2","选项3","选项4"]
         * analysis : 题目解析
         */

        @SerializedName("name")
        public String name;
        @SerializedName("question_num")
        public Integer questionNum;
        @SerializedName("desc")
        public String desc;
        @SerializedName("level")
        public String level;
        @SerializedName("question_text")
        public String questionText;
        @SerializedName("analysis")
        public String analysis;
        @SerializedName("answers")
        public List<String> answers;
        @SerializedName("options")
        public List<String> options;
    }
}
