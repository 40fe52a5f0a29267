// Stand-in for Banner 1.x's Banner (library not served at the version called): the tree only binds it from a layout and calls none of its members, so it is a plain FrameLayout container.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
