// Stand-in for PictureSelector 2.x's LocalMedia (library not served at the version called): a picked file and, when cropping was asked, its cropped copy.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private String cutPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** The picked (or captured) image as a local file path. */
    public String getPath() {
        return path;
    }

    /** The cropped image's file path; null when cropping was not asked. */
    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }
}
