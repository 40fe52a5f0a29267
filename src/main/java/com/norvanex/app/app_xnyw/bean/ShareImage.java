/*
 * Share payload for an image and its thumbnail. Each can be set as a URL string or as an Android
 * drawable resource id through plain getters and setters.
 */
package com.norvanex.app.app_xnyw.bean;

import android.support.annotation.DrawableRes;

public class ShareImage extends ShareBase{

    public String imageUrl;
    /**
     * Drawable resource id. It stays 0 when unset, because int fields default to 0.
     */
    public int imageResource;

    public String thumbUrl;
    public int thumbResource;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(@DrawableRes int imageResource) {
        this.imageResource = imageResource;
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
