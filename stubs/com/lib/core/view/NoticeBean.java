// Stand-in for com.lib.core's NoticeBean (the app maker's own library, not available): one notice of the launch payload (Gson bean).
package com.lib.core.view;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    public String title;
    public String content;
}
