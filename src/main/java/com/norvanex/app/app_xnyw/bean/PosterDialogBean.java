/*
 * Gson fills these strings from JSON: a poster, button text, a show_at value and a link, each left
 * null when its key is absent.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

public class PosterDialogBean {
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("poster")
    public String poster;
    @SerializedName("show_at")
    public String showAt;
    @SerializedName("link")
    public String link;
}
