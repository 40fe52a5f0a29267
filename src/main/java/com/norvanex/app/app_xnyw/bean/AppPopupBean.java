/*
 * Popup settings read by Gson. One Item is kept for the load case and one for the click case,
 * under the keys load and click.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

public class AppPopupBean {

    @SerializedName("load")
    public Item load;
    @SerializedName("click")
    public Item click;

    /**
     * Every field is kept as a String, including flags and times such as forbid_close, quiet_time
     * and end_time, so callers must parse them before comparing or counting.
     */
    public static class Item {

        @SerializedName("style")
        public String style;
        @SerializedName("button_text")
        public String buttonText;
        @SerializedName("text")
        public String text;
        @SerializedName("type")
        public String type;
        @SerializedName("forbid_close")
        public String forbidClose;
        @SerializedName("quiet_time")
        public String quietTime;
        @SerializedName("tag")
        public String tag;
        @SerializedName("img_url")
        public String imgUrl;
        @SerializedName("link")
        public String link;
        @SerializedName("hotspot_action")
        public String hotspotAction;
        @SerializedName("end_time")
        public String endTime;
    }
}
