/*
 * Plain holder for three strings: signUrl, singUrlThumb and path.
 */
package com.norvanex.app.app_xnyw.bean;

public class UploadBean {
    public String signUrl;
    public String singUrlThumb;
    public String path;

}
