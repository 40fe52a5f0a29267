/*
 * Holds per-round lists of robot entries, each with an avatar, name, rate and speed, plus star
 * thresholds. getStars turns a result into 0 to 3 stars, and getQuizRobot picks the robot for a
 * round.
 */
package com.norvanex.app.app_xnyw.bean;

import java.util.List;

public class QuizRobotBean {

    public List<List<QuizRobot>> quiz_robot;

    public StarRules star_rules;

    public static class QuizRobot {
        public String avatar;
        public String name;
        public int rate;
        public int speed;
    }

    public static class StarRules {
        public StarRule zero_star;
        public StarRule three_star;
        public StarRule one_star;
        public StarRule two_star;
    }

    public static class StarRule {
        public int min;
        public int max;
    }

    /**
     * Three stars compare the percentage correct with three_star.min, while two and one star
     * compare the raw correct count with their min. Example: 8 of 10 gives 80.0, so with a min of
     * 90 it falls to the two-star check on 8. With quizNums 0 the double division gives Infinity,
     * or NaN when corrects is also 0, and never throws.
     */
    public int getStars(int corrects, int quizNums) {
        if (100.0 * corrects / quizNums >= star_rules.three_star.min) {
            return 3;
        } else if (corrects >= star_rules.two_star.min) {
            return 2;
        } else if (corrects >= star_rules.one_star.min) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns the first robot of the round's list, or null when the round is past the end or its
     * list is null or empty.
     */
    public QuizRobotBean.QuizRobot getQuizRobot(int round) {
        if (round >= quiz_robot.size()) {
            return null;
        }
        if (quiz_robot.get(round) == null || quiz_robot.get(round).size() <= 0) {
            return null;
        }
        return quiz_robot.get(round).get(0);
    }

}
