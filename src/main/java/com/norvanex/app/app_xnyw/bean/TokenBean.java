/*
 * Holds a token string together with a user id string.
 */
package com.norvanex.app.app_xnyw.bean;

public class TokenBean {
    public String token;
    public String user_id;

    public TokenBean() {
    }
}
