/*
 * An image URL paired with a link URL, used by SplashBean.
 */
package com.norvanex.app.app_xnyw.bean;

public class StartupBean {

    public String imgurl;
    public String url;
}
