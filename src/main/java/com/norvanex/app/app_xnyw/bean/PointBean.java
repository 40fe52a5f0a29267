/*
 * A tracking point record with page, control id, spec and step strings, and an optional extra map.
 * env defaults to prod, and timestamp is taken from the clock when the object is built.
 */
package com.norvanex.app.app_xnyw.bean;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PointBean {

    public String page;//当前页面
    public String t1;//控件基础id
    public String t2;//规格参数
    public String step;//自定义步骤
    public String env = "prod";//环境
    public long timestamp = new Date().getTime();//时间戳

    public Map<String, Object> extra;//扩展参数

    /**
     * Creates the map on first use and returns this for chaining. A repeated key replaces the old
     * value.
     */
    public PointBean addExtraParam(String key, Object value) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, value);
        return this;
    }

    /**
     * Replaces the whole map. Passing null clears it until addExtraParam creates a new one.
     */
    public PointBean setExtraParam(Map<String, Object> extra) {
        this.extra = extra;
        return this;
    }

    public PointBean() {
    }

    public PointBean(String page, String t1, String t2, String step) {
        this.page = page;
        this.t1 = t1;
        this.t2 = t2;
        this.step = step;
    }
}
