/*
 * A message record whose server fields (id, title, link, content, button title, time and image)
 * are mapped by Gson annotations. It also has two unannotated Integer fields, _id and userId.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

public class MessageBean {


    public Integer _id;

    @SerializedName("message_id")
    public Integer messageId;
    @SerializedName("title")
    public String title;
    @SerializedName("link")
    public String link;
    @SerializedName("content")
    public String content;
    @SerializedName("button_title")
    public String buttonTitle;
    @SerializedName("time")
    public String time;
    @SerializedName("img_url")
    public String imgUrl;
    public Integer userId;
}
