// Stand-in for Huawei Scan Kit's RemoteView (library not served): the camera scanning view; there is no camera here, deliver() hands in what the camera would have decoded.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {

    /**
     * Format and box are stored but never read, so neither limits what deliver() reports, unlike
     * Scan Kit.
     */
    private final int format;
    private final Rect boundingBox;
    private OnResultCallback callback;
    private boolean created;
    private boolean resumed;

    private RemoteView(Activity activity, int format, Rect boundingBox) {
        super(activity);
        this.format = format;
        this.boundingBox = boundingBox;
        setBackgroundColor(Color.BLACK);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports codes as the camera does: only while the view is scanning (created and resumed, not
     * paused). Returns whether the callback got them.
     */
    public boolean deliver(HmsScan[] result) {
        if (!created || !resumed || callback == null) return false;
        callback.onResult(result);
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        created = false;
        callback = null;
    }

    public static class Builder {
        private Activity activity;
        private int format = HmsScan.ALL_SCAN_TYPE;
        private Rect boundingBox;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setFormat(int format, int... moreFormats) {
            this.format = format;
            if (moreFormats != null) {
                for (int f : moreFormats) this.format |= f;
            }
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            this.boundingBox = rect;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity, format, boundingBox);
        }
    }
}
