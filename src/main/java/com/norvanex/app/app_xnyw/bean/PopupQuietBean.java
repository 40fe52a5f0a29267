/*
 * A quiet-period record for one tag: an int quiet time and the last timestamp as a long.
 */
package com.norvanex.app.app_xnyw.bean;

public class PopupQuietBean {
    public String tag;
    public int quietTime;
    public long lastTimestamp;
}
