// Stand-in for SmartRefreshLayout 1.x RefreshLayout (library not served at the version called): the layout as seen by listeners and headers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a running refresh: the header shows its finished state, then closes. */
    RefreshLayout finishRefresh(boolean success);
}
