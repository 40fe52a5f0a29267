// Stand-in for PictureSelector 2.x's PictureMimeType (library not served at the version called): the media kind asked of the picker.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Images (the picker intents ask for image/*). */
    public static int ofImage() {
        return 1;
    }
}
