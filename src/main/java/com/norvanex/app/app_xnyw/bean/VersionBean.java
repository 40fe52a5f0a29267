/*
 * Gson-mapped version info. It has code-and-name pairs for the now, recommended and forced update
 * levels, plus a download URL and update details text.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

public class VersionBean {

    /**
     * Version codes are ints, so an absent key reads as 0.
     */
    @SerializedName("now_update_version_code")
    public int nowUpdateVersionCode;
    @SerializedName("now_update_version_name")
    public String nowUpdateVersionName;
    @SerializedName("recommend_update_version_code")
    public int recommendUpdateVersionCode;
    @SerializedName("recommend_update_version_name")
    public String recommendUpdateVersionName;
    @SerializedName("force_update_version_code")
    public int forceUpdateVersionCode;
    @SerializedName("force_update_version_name")
    public String forceUpdateVersionName;
    @SerializedName("download_url")
    public String downloadUrl;
    @SerializedName("now_update_details")
    public String nowUpdateDetails;
}
