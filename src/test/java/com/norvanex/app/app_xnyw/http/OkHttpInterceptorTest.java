/*
 * Checks OkHttpInterceptor by putting it ahead of a second interceptor that keeps the outgoing
 * request and answers with a fixed 200 JSON body, so nothing goes to the network. The test puts a
 * token and user id on the App singleton. It then checks the header and query parameters added to
 * an API URL, and checks that a URL on another host gets none of them.
 */
package com.norvanex.app.app_xnyw.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norvanex.app.app_xnyw.base.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpInterceptorTest {

    /**
     * Request as the capturing interceptor received it, replaced on every call.
     */
    private Request sent;

    private Response call(String url) throws IOException {
        // Application interceptors run in the order they are added, so the capturing one sees the
        // request after OkHttpInterceptor has changed it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new OkHttpInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) {
                        sent = chain.request();
                        return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200)
                                .message("OK").body(ResponseBody.create(null, "{\"code\":\"0\"}")).build();
                    }
                }).build();
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    @Test
    public void addsTokenAndCommonParametersButNotForTheWhitelist() throws IOException {
        App.getInstance().setUserToken("tok");
        App.getInstance().setUserId("42");
        Response response = call("https://app.example/app-xnyw-api/get-user-info?x=1");
        assertEquals("tok", sent.header("token"));
        assertEquals("android", sent.url().queryParameter("app_type"));
        assertEquals("42", sent.url().queryParameter("user_id"));
        // The query parameter already in the URL survives next to the added ones.
        assertEquals("1", sent.url().queryParameter("x"));
        assertEquals(App.getInstance().getVersionName(), sent.url().queryParameter("app_version"));
        assertEquals("{\"code\":\"0\"}", response.body().string());

        // Same singleton state, but this host and path get neither the token header nor app_type.
        call("https://stats.example/app-xnyw-log");
        assertNull(sent.header("token"));
        assertNull(sent.url().queryParameter("app_type"));
    }
}
