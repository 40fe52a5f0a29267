/*
 * Generic response wrapper. success() is true only when code is exactly the string "0", and false
 * when code is null.
 */
package com.norvanex.app.app_xnyw.bean;

public class BaseBean<T> {

    /**
     * code : 0
     * message :
     * result :
     * data :
     */

    public String code;
    public String message;
    public String result;
    public T data;

    public boolean success() {
        return "0".equals(code);
    }
}
