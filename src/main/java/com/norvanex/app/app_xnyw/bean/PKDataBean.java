/*
 * Tracks progress and scores for one PK match between a user and a robot over a PKBean's
 * questions. index starts at -1, and next() advances it, serving all baseQuiz questions first and
 * then advancedQuiz. The caller must set total to the combined size of both lists, because hasNext
 * checks total while current indexes the lists. Each User keeps one Question per index, created on
 * demand. Both users read the outer index, so they stay on the same question. Question records
 * timing and correctness and turns the elapsed time into a score out of 100.
 */
package com.norvanex.app.app_xnyw.bean;

import java.util.ArrayList;
import java.util.List;

public class PKDataBean {

    /**
     * Answer time limit in seconds; at or beyond it, a correct answer scores 0.
     */
    public static final int MAX_SECONDS_PER_QUESTION = 90;

    public PKBean pkBean;

    /**
     * 总题量
     */
    public int total;

    /**
     * 作答到第几道题
     */
    public int index = -1;

    public User user = new User();

    public User robot = new User();

    /**
     * With total 5, index -1 through 3 give true and 4 gives false. With total 0 it is false from
     * the start.
     */
    public boolean hasNext() {
        return index < total - 1;
    }

    /**
     * Advances index, then returns current(). At the end it returns null and leaves index
     * unchanged.
     */
    public PKBean.Quiz next() {
        if (hasNext()) {
            index++;
            return current();
        } else {
            return null;
        }
    }

    /**
     * True while index is inside the baseQuiz range, including -1 before the first next().
     * baseQuiz must be non-null.
     */
    public boolean isBase() {
        return index < pkBean.periodContent.firstStep.baseQuiz.size();
    }

    /**
     * Looks one question ahead. With 3 base questions and total 5, index 2 gives i=3, which is
     * true; index 4 gives i=5, which is false.
     */
    public boolean isNextAdvanced() {
        int i = index + 1;
        return i >= pkBean.periodContent.firstStep.baseQuiz.size() && i < total;
    }

    /**
     * The question at index, the one next() served last: every baseQuiz entry first, then
     * advancedQuiz.
     */
    public PKBean.Quiz current() {
        if (index < pkBean.periodContent.firstStep.baseQuiz.size()) {
            return pkBean.periodContent.firstStep.baseQuiz.get(index);
        } else {
            // Offsets into advancedQuiz: with 3 base questions, index 4 maps to
            // advancedQuiz.get(1).
            return pkBean.periodContent.firstStep.advancedQuiz.get(index - pkBean.periodContent.firstStep.baseQuiz.size());
        }
    }

    /**
     * An inner, non-static class, so currQuestion reads the enclosing instance's index. The user
     * and the robot each own a score and a question list.
     */
    public class User {


        /**
         * 总共得的分
         */
        public int score;

        /**
         * Grows lazily, one entry at a time, through currQuestion.
         */
        public List<Question> questionList = new ArrayList<>();

        public long startTime;

        public long endTime;

        public void addScore(int score) {
            this.score += score;
        }

        /**
         * Throws until next() has been called. It appends only one Question per call, so it must
         * be reached for each question in turn. If index is two or more past the list's end, get
         * throws.
         */
        public Question currQuestion() {
            if (index < 0)
                throw new RuntimeException("Please invoke next() method first");
            if (index >= questionList.size())
                questionList.add(new Question());
            return questionList.get(index);
        }
    }


    /**
     * Per-question state whose mutators return this, so calls chain, for example start(), then
     * end().answered().correct().
     */
    public static class Question {

        /**
         * 服务器返回的题目的题号
         */
        public Integer questionNum;

        /**
         * 用户选的答案
         */
        public String userChoose;

        /**
         * 这道题是否答对
         */
        public boolean isCorrect;

        /**
         * 服务器返回的正确答案
         */
        public List<Integer> answers = new ArrayList<>();

        public String questionData;

        /**
         * 开始作答时间戳
         */
        public long startTime;

        /**
         * 结束作答时间戳
         */
        public long endTime;

        /**
         * 第几道题
         */
        public int index;

        /**
         * 这道题的分
         */
        public int score;

        /**
         * 是否已作答
         */
        public boolean answered;

        public boolean isAnswered() {
            return answered;
        }

        public Question answered() {
            answered = true;
            return this;
        }

        public boolean isCorrect() {
            return isCorrect;
        }

        public Question correct() {
            this.isCorrect = true;
            return this;
        }

        public Question wrong() {
            this.isCorrect = false;
            return this;
        }

        public Question start() {
            startTime = System.currentTimeMillis();
            return this;
        }

        public Question end() {
            endTime = System.currentTimeMillis();
            return this;
        }

        /**
         * @return 这道题结束所计算分数
         */
        public int score() {
            // Stores and returns the score: 0 when wrong, otherwise calcScore over the recorded
            // times. start() and end() must have been called so the elapsed time is real.
            score = isCorrect ? calcScore(startTime, endTime) : 0;
            return score;
        }

        /**
         * Whole seconds, rounded up to tenths of the maximum, then times 10. For example, 0 s
         * gives 100, 30 s gives ceil(6.67)*10 = 70, and 90 s or more gives 0.
         */
        private static int calcScore(long startTime, long endTime) {
            // 时间把 单位 转换成秒
            long time = (endTime - startTime) / 1000;
            // 时间错误 返回 0 分
            if (time < 0) {
                // The millisecond difference is truncated to whole seconds, so 1999 ms counts as 1
                // s. An end before the start gives a negative time and scores 0.
                return 0;
            }
            // 公式
            int score = (int) (Math.ceil((MAX_SECONDS_PER_QUESTION - time) * 10.0 / MAX_SECONDS_PER_QUESTION) * 10.0);
            // Clamps overtime to 0: 120 s gives ceil(-3.33)*10 = -30, which becomes 0.
            return Math.max(score, 0);
        }

    }

}
