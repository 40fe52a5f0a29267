/*
 * Unread message count from the key nums. It is a primitive int, so it is zero when the key is
 * missing.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

public class MessageUnreadBean {

    /**
     * 未读消息数量
     */
    @SerializedName("nums")
    public int nums;
}
