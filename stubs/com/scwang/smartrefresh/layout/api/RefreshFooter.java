// Stand-in for SmartRefreshLayout 1.x RefreshFooter (library not served at the version called): a load-more footer view.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Returns true when the footer shows the no-more-data state itself. */
    boolean setNoMoreData(boolean noMoreData);
}
