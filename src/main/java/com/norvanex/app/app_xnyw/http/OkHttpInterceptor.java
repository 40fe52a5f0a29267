/*
 * Intercepts every OkHttp request. Unless the full URL starts with a whitelisted prefix, it
 * appends the app_type, app_version and user_id query parameters and adds a token header taken
 * from App. It then passes the request to the GET or POST hook. With logging enabled, it logs the
 * decoded URL and the full response body, and returns a response rebuilt around the buffered text,
 * since the original body can be consumed only once.
 */
package com.norvanex.app.app_xnyw.http;

import com.norvanex.app.app_xnyw.base.App;
import com.lib.core.utils.FormatUtil;
import com.lib.core.utils.LogUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求拦截器
 */
public class OkHttpInterceptor implements Interceptor {

    /**
     * Matched with startsWith against the whole URL string, so an entry must match from the scheme
     * onward to exempt a host.
     */
    private static final List<String> hostWhitelist = Arrays.asList(
            App.STATS_HOST
    );

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (shouldIntercept(request)) {
            request = addParamsAndToken(request);
            if(request.method().equals("GET")) {
                request = onGetRequest(request);
            } else if(request.method().equals("POST")) {
                request = onPostRequest(request);
            }
        }

        if (LogUtils.enabled) {
            String url = URLDecoder.decode(request.url().toString(), "UTF-8");
            LogUtils.logInfo("OkHttp请求地址:" + url);
            Response response = chain.proceed(request);
            MediaType mediaType = (response.body() != null ? response.body().contentType() : null);
            String content = response.body().string();
            LogUtils.logInfo("OkHttp请求结果:" + content);
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        } else {
            return chain.proceed(request);
        }
    }

    // 白名单中的地址不添加公共参数和token
    private boolean shouldIntercept(final Request request) {
        // Any exception during matching is swallowed and the method falls through to true, so the
        // request still gets parameters and a token.
        try {
            for (String host : hostWhitelist) {
                if (request.url().toString().startsWith(host)) {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    private Request addParamsAndToken(Request request) {
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("app_type", "android")
                .addQueryParameter("app_version", App.getInstance().getVersionName())
                .addQueryParameter("user_id", App.getInstance().getAppUserId())
                .build();

        // Headers.Builder.add appends, so an existing token header is kept and a second one is
        // added after it.
        Headers headers = request.headers().newBuilder()
                .add("token", FormatUtil.toStringSafe(App.getInstance().getUserToken()))
                .build();

        return request.newBuilder()
                .url(url)
                .headers(headers)
                .build();
    }

    /**
     * Returns the request unchanged, so POST requests get only the common parameters and token.
     */
    private Request onPostRequest(Request request) {
        return request;
    }

    /**
     * Returns the request unchanged, so GET requests get only the common parameters and token.
     */
    private Request onGetRequest(Request request) {
        return request;
    }
}
