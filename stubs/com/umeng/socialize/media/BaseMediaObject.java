// Stand-in for Umeng share's BaseMediaObject (library not served): what UMImage and UMWeb share, a thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    private UMImage thumb;

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

}
