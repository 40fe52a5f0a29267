// Stand-in for android-gif-drawable's GifImageView (its native library cannot load in Robolectric's JVM): an ImageView whose android:src or setImageResource gives a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Reads only android:src; the library also handles android:background.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
            int resId = a.getResourceId(0, 0);
            a.recycle();
            if (resId != 0) {
                setImageResource(resId);
            }
        }
    }

    /** Shows the resource as a GifDrawable (0 clears the image). */
    @Override
    public void setImageResource(int resId) {
        if (resId == 0) {
            super.setImageResource(0);
            return;
        }
        setImageDrawable(new GifDrawable(getResources(), resId));
    }
}
