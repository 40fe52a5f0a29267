// Stand-in for Umeng share's ShareAction (library not served): a plain share service; share() records what was shared and reports success.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    /** The media and platform of the last share(), for whoever needs to see what went out. */
    public static volatile BaseMediaObject lastShared;
    public static volatile SHARE_MEDIA lastPlatform;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (platform == null) {
            if (listener != null) listener.onError(null, new IllegalStateException("no platform set"));
            return;
        }
        lastShared = media;
        lastPlatform = platform;
        // Reports success at once without opening any platform app, unlike Umeng's share.
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }
}
