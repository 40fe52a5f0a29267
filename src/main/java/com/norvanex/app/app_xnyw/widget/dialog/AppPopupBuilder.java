/*
 * Fetches the popup configurations for a page and shows at most one of them. loadAndShow
 * URL-encodes the page, requests the list, and picks the first entry whose quiet period has
 * passed. The constructor maps the entry's style to a normal, bottom or top popup and configures
 * its image, click action and close button through AppBasePopup. show() displays the popup and
 * records the current time under the entry's tag, and shouldShow later compares against that time,
 * so a quiet period starts only once a popup has actually been shown.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.AppPopupBean;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.http.RxManager;
import com.norvanex.app.app_xnyw.http.RxSchedulers;
import com.norvanex.app.app_xnyw.http.RxSubscriber;
import com.lib.core.utils.FormatUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 应用弹窗
 */
public class AppPopupBuilder {
    public static void loadAndShow(Context context, RxManager rxManager,
                                   String customPage, String clientId) {
        // An empty page name makes no request.
        if (TextUtils.isEmpty(customPage)) {
            return;
        }

        // If encoding throws, the request goes out with an empty page. UTF-8 is a standard
        // charset, so the catch is not expected to run.
        String encodeUrl = "";
        try {
            encodeUrl = URLEncoder.encode(customPage, StandardCharsets.UTF_8.name());
            Log.d("AppPopupBuilder", "encodeUrl = " + encodeUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        App.api.getPopupConfigList(encodeUrl, clientId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxSubscriber<BaseBean<List<AppPopupBean>>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<List<AppPopupBean>> result) {
                        // Within each bean the load entry is checked before the click entry. The
                        // first eligible entry in the list is shown, and break ends the loop, so
                        // one call shows at most one popup.
                        for (AppPopupBean popupBean: result.data) {
                            if (popupBean.load != null && shouldShow(popupBean.load)) {
                                new AppPopupBuilder(context, rxManager, popupBean.load).show();
                                break;
                            }
                            if (popupBean.click != null && shouldShow(popupBean.click)) {
                                new AppPopupBuilder(context, rxManager, popupBean.click).show();
                                break;
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        Log.e("AppPopupBuilder", String.format("获取弹窗配置失败：%s", msg));
                    }
                });
    }

    private static boolean shouldShow(AppPopupBean.Item item) {
        String tag = FormatUtil.toStringSafe(item.tag);
        // quietTime is in minutes. An empty value means 0, and a non-numeric value makes parseInt
        // throw NumberFormatException.
        int minutes = TextUtils.isEmpty(item.quietTime) ? 0 : Integer.parseInt(item.quietTime);
        // This is compared with the millisecond time that show() stored for this tag.
        long quietTime = App.getInstance().getPopupQuietTime(tag);
        long now = System.currentTimeMillis();

        // Elapsed milliseconds are cut to whole minutes by integer division and must be strictly
        // greater than the setting. Example: shown at 10:00 with quietTime "30", at 10:30:59 the
        // elapsed value is 30, so it stays hidden; at 10:31 it is 31, so it shows.
        return (now - quietTime) / 60 / 1000 > minutes;
    }

    private AppPopupBean.Item item;
    private Context context;
    private AppBasePopup popup;

    public AppPopupBuilder(Context context, RxManager rxManager, AppPopupBean.Item item) {
        this.context = context;
        this.item = item;

        String style = FormatUtil.toStringSafe(item.style);
        switch (style) {
            case "normal":
                popup = new AppNormalPopup(context);
                break;
            case "bottom_cover":
                popup = new AppBottomPopup(context);
                break;
            case "top_cover":
                popup = new AppTopPopup(context);
                break;
            default:
                Log.e("AppPopupBuilder", "Non supported popup style: " + style);
                // No popup for a style this app doesn't know; show() then shows nothing.
                return;
        }

        // Only image-type items get a URL; any other type leaves the popup without image content.
        if ("image".equals(item.type)) {
            popup.setImageUrl(item.imgUrl);
        }

        // "link" opens item.link and then closes the popup, "close" only closes it, and any other
        // action leaves the image without a click listener.
        if ("link".equals(item.hotspotAction)) {
            popup.setImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String clickUrl = item.link;

                    App.getInstance().openPage(clickUrl, false);
                    popup.dismiss();
                }
            });
        } else if ("close".equals(item.hotspotAction)) {
            popup.setImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
        }

        // Closing is forbidden, and the close button hidden, for any string other than exactly
        // "0"; the "0" fallback keeps closing allowed when the default is returned.
        String forbidCloseStr = FormatUtil.toStringOrDefault(item.forbidClose, "0");
        popup.setForbidClose(!"0".equals(forbidCloseStr));
    }

    public AppPopupBuilder show() {
        // popup is null when the style was not recognised. In that case nothing is shown and no
        // quiet time is recorded, so the entry stays eligible on the next load.
        if (popup == null) {
            return this;
        }
        popup.show();
        // The time is recorded after showing, so shouldShow suppresses this tag for its quiet
        // period.
        App.getInstance().setPopupQuietTime(item.tag, System.currentTimeMillis());
        return this;
    }
}
