package com.norvanex.app.app_xnyw.bean;

/**
 * Upload state of one feedback photo: the local file, whether its upload succeeded and the URL
 * the server gave it.
 */
public class UploadRequestBean {

    /**
     * Local path of the picked photo.
     */
    public String path;
    /**
     * Starts false and is set true only by a successful upload callback. After a failure it stays
     * false and url stays null.
     */
    public boolean isSuccess;
    /**
     * Server URL of the uploaded file; set only when isSuccess.
     */
    public String url;

    public UploadRequestBean() {
    }

    public UploadRequestBean(String path) {
        this.path = path;
    }
}
