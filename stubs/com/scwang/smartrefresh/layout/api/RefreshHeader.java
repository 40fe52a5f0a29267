// Stand-in for SmartRefreshLayout 1.x RefreshHeader (library not served at the version called): a pull-down header view.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
