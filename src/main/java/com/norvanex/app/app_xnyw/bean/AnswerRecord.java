/*
 * A serializable answer record that Gson maps to snake_case JSON keys. It holds a course id, a
 * lesson period id and a list of AnswerItem entries. The sample shows four items: three choice
 * questions in different categories and one short-answer question. Each item has a category,
 * number, question data, time, chosen answer and result.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description 提交的答题记录
 */

public class AnswerRecord implements Serializable {

    /**
     * course_id : 309
     * lesson_period_id : 9309
     * answer_list : [{"question_category":"底层逻辑","question_num":1,"question_data":"选择题数据","user_time":1,
     * "user_choose":"选择答案(底层逻辑)","result":1},{"question_category":"实战运用","question_num":2,"question_data":
     * "选择题数据","user_time":1,"user_choose":"选择答案(实战运用)","result":1},{"question_category":"知行合一",
     * "question_num":3,"question_data":"选择题数据","user_time":1,"user_choose":"选择答案(知行合一)","result":1},
     * {"question_category":"简答题","question_num":4,"question_data":"简答题数据","user_time":1,
     * "user_choose":"简答题答案","result":1}]
     */

    @SerializedName("course_id")
    public Integer courseId;
    @SerializedName("lesson_period_id")
    public Integer lessonPeriodId;
    @SerializedName("answer_list")
    public List<AnswerItem> answerList;

    /**
     * One answered question. It is Serializable too, so the outer record can be serialized with
     * its list. Its Integer fields stay null when a key is missing from the JSON.
     */
    public static class AnswerItem implements Serializable {

        /**
         * question_category : 底层逻辑
         * question_num : 1
         * question_data : 选择题数据
         * user_time : 1
         * user_choose : 选择答案(底层逻辑)
         * result : 1
         */

        @SerializedName("question_category")
        public String questionCategory;
        @SerializedName("question_num")
        public Integer questionNum;
        @SerializedName("question_data")
        public String questionData;
        @SerializedName("user_time")
        public Integer userTime;
        @SerializedName("user_choose")
        public String userChoose;
        @SerializedName("result")
        public Integer result;

    }
}
