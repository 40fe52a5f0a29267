/*
 * Plain data holder for an agreement's name and its content text.
 */
package com.norvanex.app.app_xnyw.bean;

public class AgreementBean {

    public String name;
    public String content;
}
