// Stand-in for the app maker's com.lib.screening MediaInfo (library not available): the media to cast.
package com.lib.screening.bean;

public class MediaInfo {

    private int mediaType;
    private String mediaName;
    private String mediaId;
    private String uri;

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
