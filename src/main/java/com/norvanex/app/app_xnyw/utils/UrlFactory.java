package com.norvanex.app.app_xnyw.utils;

import com.norvanex.app.app_xnyw.base.App;

/**
 * Page keys and H5 page URLs.
 * <p>
 * The tab keys are plain words, never starting with "http": App.openUrl routes them to the main
 * screen (home, excellent, reading, person center) or to the sync course screen (preview, live,
 * review), MainActivity also matches them against a deep link's host, and SyncCourseFragment
 * treats reviewTab as its native review page. The URLs are built on the H5 host, a setting read
 * from App.getH5Host() each time.
 */
public class UrlFactory {

    /**
     * These values are compared as strings by App.openUrl, deep-link hosts and SyncCourseFragment;
     * changing one breaks that routing.
     */
    public static String homeTab() {
        return "home";
    }

    public static String excellentTab() {
        return "excellent";
    }

    public static String readingTab() {
        return "reading";
    }

    public static String personCenterTab() {
        return "personcenter";
    }

    public static String previewTab() {
        return "preview";
    }

    public static String liveTab() {
        return "live";
    }

    public static String reviewTab() {
        return "review";
    }

    public static String homeUrl() {
        return h5Url("home");
    }

    public static String excellentListUrl() {
        return h5Url("excellent/list");
    }

    public static String readingListUrl() {
        return h5Url("reading/list");
    }

    public static String previewListUrl() {
        return h5Url("preview/list");
    }

    public static String liveListUrl() {
        return h5Url("live/list");
    }

    /**
     * Shared as an invitation link; callers append "?user_id=..." so it carries no query.
     */
    public static String registerUrl() {
        return h5Url("register");
    }

    public static String invitationFriendUrl() {
        return h5Url("invitation-friend");
    }

    /**
     * Joins the host and the path with exactly one slash, whether or not the host ends with one.
     */
    private static String h5Url(String path) {
        // Not cached, so a changed host applies to the next URL built.
        String host = App.getH5Host();
        // With no host set, the result is the bare path "/app-xnyw-h5/...".
        if (host == null) {
            host = "";
        }
        // Only one trailing slash is cut, so a host ending in "//" still leaves a double slash.
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + "/app-xnyw-h5/" + path;
    }
}
