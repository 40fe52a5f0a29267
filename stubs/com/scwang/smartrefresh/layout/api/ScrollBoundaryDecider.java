// Stand-in for SmartRefreshLayout 1.x ScrollBoundaryDecider (library not served at the version called): decides whether the content may be pulled.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    /** True when a pull down may start refreshing (the content is at its top). */
    boolean canRefresh(View content);

    /** True when a pull up may start loading more (the content is at its bottom). */
    boolean canLoadMore(View content);
}
