/*
 * Groups a list of BannerBean items and a list of NoticeBean items.
 */
package com.norvanex.app.app_xnyw.bean;

import com.lib.core.view.NoticeBean;

import java.util.List;

public class LaunchBean {
    public List<BannerBean> banner;
    public List<NoticeBean> notice;
}
