// Stand-in for SmartRefreshLayout 1.x SpinnerStyle (library not served at the version called): how the header moves while the content is pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header sits above the content and moves down with it. */
    Translate,
    /** The header stays fixed behind the content, which slides away to reveal it. */
    FixedBehind
}
