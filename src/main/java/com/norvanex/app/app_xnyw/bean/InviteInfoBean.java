/*
 * Gson-mapped invitation record with an expiry time, id and type read from snake_case JSON keys;
 * Serializable for Java serialization.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InviteInfoBean implements Serializable {
    @SerializedName("expire_time")
    public long expireTime;
    @SerializedName("invite_id")
    public String inviteId;
    @SerializedName("invite_type")
    public String inviteType;
}
