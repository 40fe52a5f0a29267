// Stand-in for android-gif-drawable's GifDrawable (its native library cannot load in Robolectric's JVM): a BitmapDrawable showing the GIF's first frame, with Animatable start/stop/isRunning.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Shows a still frame: start/stop only switch the running flag (and redraw), the frames do not
 * advance.
 */
public class GifDrawable extends BitmapDrawable implements Animatable {

    private boolean mRunning;

    /** Decodes the first frame of the GIF (or any drawable) resource. */
    public GifDrawable(Resources res, int id) {
        super(res, firstFrame(res, id));
    }

    private static Bitmap firstFrame(Resources res, int id) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, id);
        } catch (RuntimeException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            // Not a bitmap file (e.g. an XML drawable): draw it into a bitmap instead.
            try {
                Drawable drawable = res.getDrawable(id, null);
                int w = Math.max(1, drawable.getIntrinsicWidth());
                int h = Math.max(1, drawable.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(new Canvas(bitmap));
            } catch (RuntimeException e) {
                bitmap = null;
            }
        }
        // Never fails: an undecodable resource gives a blank 1x1 frame, where the library's
        // constructor throws an IOException.
        return bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void start() {
        mRunning = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }
}
