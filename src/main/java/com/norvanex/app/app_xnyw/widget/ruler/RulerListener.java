/*
 * Callbacks for a ruler widget, each passing the numeric value and its display text.
 */
package com.norvanex.app.app_xnyw.widget.ruler;

public interface RulerListener {

    /**
     * 值改变
     */
    void onValueChanged(int value, String text);

    /**
     * 停止滚动通知值
     */
    void onValueSelected(int value, String text);

}
