/*
 * String fields for user, type, title, content and times, plus a nullable Integer _id.
 */
package com.norvanex.app.app_xnyw.bean;

public class UsageStatsBean {

    public UsageStatsBean(){

    }

    public String userId;

    public String type;

    public String title;

    public String content;

    public String insertTime;

    public String rowDate;

    public Integer _id;
}
