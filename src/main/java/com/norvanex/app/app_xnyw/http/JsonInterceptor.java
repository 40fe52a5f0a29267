/*
 * Rewrites outgoing OkHttp requests before they are sent. GET requests get app_type, app_version
 * and user_id query parameters appended. POST requests get the same parameters, and their body is
 * read out and re-sent as a UTF-8 JSON body. Requests with any other method pass through
 * unchanged. When LogUtils.enabled is set, it logs the decoded URL, reads the whole response body
 * to log it, and returns a rebuilt response with a fresh body, because an OkHttp response body can
 * be read only once.
 */
package com.norvanex.app.app_xnyw.http;

import com.norvanex.app.app_xnyw.base.App;
import com.lib.core.utils.LogUtils;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class JsonInterceptor implements Interceptor {


    //拦截器，统一给GET和POST请求的url添加公共参数，POST请求体以JSON发送
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if(request.method().equals("GET")) {
            //重构参数
            request = addCommonParams(request);
        } else if(request.method().equals("POST")) {
            //重构参数
            request = buildJsonPost(request);
        }

        if (LogUtils.enabled) {
            // Decoding percent escapes only affects the logged text; the request still goes out
            // with the encoded URL.
            String url = URLDecoder.decode(request.url().toString(), "UTF-8");
            LogUtils.logInfo("OkHttp请求地址:" + url);
            Response response = chain.proceed(request);
            MediaType mediaType = response.body().contentType();
            // string() consumes the body stream, so the text is wrapped back with the original
            // media type below; otherwise the caller would get an already-drained body.
            String content = response.body().string();
            LogUtils.logInfo("OkHttp请求结果:" + content);
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }
        return chain.proceed(request);
    }


    /**
     * 添加公共参数
     */
    private Request addCommonParams(Request request) {
        // addQueryParameter appends rather than replaces, so a URL that already has user_id=5 ends
        // up with two user_id values.
        HttpUrl authorizedUrl = request.url().newBuilder()
                .addQueryParameter("app_type", "android")
                .addQueryParameter("app_version", App.getInstance().getVersionName())
                .addQueryParameter("user_id", App.getInstance().getAppUserId())
                .build();
        return request.newBuilder()
                .url(authorizedUrl).build();
    }



    private Request buildJsonPost(Request originalRequest) {
        HttpUrl authorizedUrl = originalRequest.url().newBuilder()
                .addQueryParameter("app_type", "android")
                .addQueryParameter("app_version", App.getInstance().getVersionName())
                .addQueryParameter("user_id", App.getInstance().getAppUserId())
                .build();
        // Whatever its original type, the POST body is re-sent as text under the JSON media type.
        // The Content-Type header is added alongside the type carried by the new body.
        return originalRequest.newBuilder()
                .url(authorizedUrl)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), bodyToString(originalRequest.body())))
                .build();
    }


    /**
     * Serialises the body into an in-memory Buffer and reads it back as UTF-8. A null body yields
     * an empty string. An IOException yields the literal text returned in the catch, which then
     * becomes the body of the rebuilt POST.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
                String json = buffer.readUtf8();
                if (LogUtils.enabled) {
                    LogUtils.logInfo("OkHttp请求参数:" + json);
                }
                return json;
            } else {
                return "";
            }
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
