package com.norvanex.app.app_xnyw.bean;

import android.support.annotation.DrawableRes;

/**
 * A web link share: url, title, description and a thumbnail given as a URL or a drawable
 * resource (an unset resource stays 0, which is never a valid resource id).
 */
public class ShareWeb extends ShareBase {

    public String url;
    public String title;
    public String description;

    public String thumbUrl;
    /**
     * 0 means no resource. Both this and thumbUrl are optional.
     */
    public int thumbResource;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getThumbResource() {
        return thumbResource;
    }

    public void setThumbResource(@DrawableRes int thumbResource) {
        this.thumbResource = thumbResource;
    }
}
