// Stand-in for com.lib.core's FormatUtil (the app maker's own library, not available): null-safe text helpers.
package com.lib.core.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.util.regex.Pattern;

public class FormatUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Mainland China mobile number: 11 digits starting 13-19. */
    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /** "" for null, else toString(). */
    public static String toStringSafe(Object o) {
        return o == null ? "" : o.toString();
    }

    /** def for null or empty text, else toString(). */
    public static String toStringOrDefault(Object o, String def) {
        String s = o == null ? "" : o.toString();
        return s.isEmpty() ? def : s;
    }

    @SuppressWarnings("deprecation")
    public static Spanned htmlToSpanned(String html) {
        String s = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= 24) return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        return Html.fromHtml(s);
    }

    /** Left-pads text with pad until it is at least length characters long. */
    public static String padLeft(String text, String pad, int length) {
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        if (pad == null || pad.isEmpty()) return sb.toString();
        while (sb.length() < length) sb.insert(0, pad);
        return sb.toString();
    }
}
