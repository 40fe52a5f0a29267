/*
 * Checks how RxSubscriber routes a BaseBean or an error to onSuccess or onFailure, with the calls
 * list recording each callback in order. Codes "0" and "201" count as success, "500" is passed on
 * as a failure code, and a thrown exception is reported as "-1". Code 3080017 logs the user out.
 * Inside a bean it still reports a failure, starts LoginActivity and finishes the current screen.
 * Inside an HTTP error body it reports nothing at all.
 */
package com.norvanex.app.app_xnyw.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxSubscriberTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private RxSubscriber<BaseBean> subscriber(Activity context) {
        return new RxSubscriber<BaseBean>(context, new RxManager(), false) {
            @Override
            protected void onSuccess(BaseBean bean) {
                calls.add("success");
            }

            @Override
            protected void onFailure(String code, String message) {
                calls.add("failure " + code);
            }
        };
    }

    /**
     * Builds a response bean with only code and result set.
     */
    private static BaseBean bean(String code, String result) {
        BaseBean bean = new BaseBean();
        bean.code = code;
        bean.result = result;
        return bean;
    }

    @Test
    public void successCreatedAndFailureReachTheirCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        App.getInstance().setUserToken("t1");
        subscriber(activity).onNext(bean("0", null));
        subscriber(activity).onNext(bean("201", "created"));
        subscriber(activity).onNext(bean("500", null));
        subscriber(activity).onError(new RuntimeException("offline"));
        // Four callbacks in order: the exception becomes code -1, and none of them touches the
        // token, so the user stays logged in.
        assertEquals("[success, success, failure 500, failure -1]", calls.toString());
        assertTrue(App.getInstance().isLoggedIn());
    }

    @Test
    public void tokenExpiryLogsOutOpensLoginAndClosesOtherScreens() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        App.getInstance().setUserToken("t1");
        // The expiry code still goes to onFailure before the logout.
        subscriber(other).onNext(bean("3080017", null));
        assertEquals("[failure 3080017]", calls.toString());
        assertFalse(App.getInstance().isLoggedIn());
        Intent started = shadowOf(other).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void tokenExpiryInAnHttpErrorBodySkipsTheNetworkFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        App.getInstance().setUserToken("t1");
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{\"code\":\"3080017\"}");
        // A 401 whose JSON body carries the expiry code logs out but calls neither callback.
        subscriber(activity).onError(new HttpException(Response.error(401, body)));
        assertEquals(0, calls.size());
        assertFalse(App.getInstance().isLoggedIn());
    }
}
