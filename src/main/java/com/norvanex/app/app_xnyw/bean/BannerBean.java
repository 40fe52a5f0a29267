/*
 * Holds a banner's image address and the address it links to.
 */
package com.norvanex.app.app_xnyw.bean;

public class BannerBean {

    public String bannerImgurl;
    public String bannerUrl;
}
