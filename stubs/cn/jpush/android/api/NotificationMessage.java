// Stand-in for JPush's NotificationMessage (the client SDK is not served): a notification the user opened.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {

    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
