// Stand-in for SmartRefreshLayout 1.x SpinnerStyle (library not served at the version called): how the header moves while the content is pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header sits above the content and moves down with it (the only style this stand-in lays out). */
    Translate
}
