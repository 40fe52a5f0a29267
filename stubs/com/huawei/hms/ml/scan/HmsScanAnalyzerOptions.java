// Stand-in for Huawei Scan Kit's HmsScanAnalyzerOptions (library not served): which code types to look for, and whether the image is a still photo.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    /** Bit mask of HmsScan.*_SCAN_TYPE; ALL_SCAN_TYPE (0) means every type. */
    public final int mode;
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(int mode, boolean photoMode) {
        this.mode = mode;
        this.photoMode = photoMode;
    }

    public static class Creator {
        private int mode = HmsScan.ALL_SCAN_TYPE;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            mode = type;
            if (moreTypes != null) {
                for (int t : moreTypes) mode |= t;
            }
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mode, photoMode);
        }
    }
}
