// Stand-in for SmartRefreshLayout 1.x RefreshState (library not served at the version called): the states SmartRefreshLayout moves its header/footer through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    PullDownCanceled,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish
}
