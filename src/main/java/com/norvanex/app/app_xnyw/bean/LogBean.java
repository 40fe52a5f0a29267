/*
 * A log entry with a level, page, title, message, stack trace and an optional extra map. The field
 * initializers run before either constructor body, so user_id, app_version and timestamp are
 * always filled at creation. They come from the App singleton and the system clock, so
 * App.getInstance() must be ready before any LogBean is built. env defaults to prod and app_type
 * to android.
 */
package com.norvanex.app.app_xnyw.bean;

import com.norvanex.app.app_xnyw.base.App;

import java.util.HashMap;
import java.util.Map;

public class LogBean {
    public static final String DEBUG = "DEBUG";//调试信息
    public static final String INFO = "INFO";//操作信息
    public static final String WARN = "WARN";//警告信息
    public static final String ERROR = "ERROR";//错误信息

    public String page;//页面路径

    public String title;//错误或日志的标题

    public String err_msg;//错误或日志内容

    public String stack;//异常栈

    public String level;//日志级别 (DEBUG WARN INFO ERROR)

    public Map<String, Object> extra;//扩展参数

    /**
     * Creates the map on first use, so extra stays null until something is added. A repeated key
     * replaces the old value, and returning this allows chained calls.
     */
    public LogBean putExtra(String key, Object value) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, value);
        return this;
    }

    /**
     * Replaces the whole map; passing null removes all extras until putExtra creates a new map.
     */
    public LogBean setExtra(Map<String, Object> extra) {
        this.extra = extra;
        return this;
    }

    public String user_id = App.getInstance().getAppUserId();//用户id
    public String app_type = "android";//app版本类型 ios or android
    public String app_version = App.getInstance().getVersionName();//app 版本号
    public String env = "prod";
    public long timestamp = System.currentTimeMillis();//时间戳

    public LogBean() {
    }

    public LogBean(String level, String page, String title, String message) {
        this.level = level;
        this.page = page;
        this.title = title;
        this.err_msg = message;
    }

    public LogBean(String level, String page, String title, String message, String stack) {
        this.level = level;
        this.page = page;
        this.title = title;
        this.err_msg = message;
        this.stack = stack;
    }
}
