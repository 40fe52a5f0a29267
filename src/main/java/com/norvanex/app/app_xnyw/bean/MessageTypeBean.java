package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One message category with its latest message and unread count, as listed by
 * message-service/message-type.
 */
public class MessageTypeBean {

    /**
     * Key passed as "type" to the message list.
     */
    @SerializedName("type")
    public String type;
    /**
     * Gson leaves any key absent from the response as null.
     */
    @SerializedName("icon")
    public String icon;
    @SerializedName("title")
    public String title;
    /**
     * Content of the latest message.
     */
    @SerializedName("desc")
    public String desc;
    @SerializedName("time")
    public String time;
    /**
     * Kept as a String; empty or "0" hides the badge.
     */
    @SerializedName("unread_num")
    public String unreadNum;
}
