/*
 * A learning record keyed by course and lesson period. learn_data carries JSON as a plain string,
 * alongside a completion time and a star count.
 */
package com.norvanex.app.app_xnyw.bean;

public class LearnDataBean {

    /**
     * course_id : 1
     * lesson_period_id : 1
     * learn_data : json格式的数据
     * complete_time : 1531478999
     * star : 1
     */

    public Integer course_id;
    public Integer lesson_period_id;
    public String learn_data;
    public Integer complete_time;
    public Integer star;
}
