package com.norvanex.app.app_xnyw;

import android.app.Activity;

import static org.robolectric.Shadows.shadowOf;

import com.norvanex.app.app_xnyw.base.App;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): the stand-in server, then the launcher activity as Android starts it,
 * following each screen the app opens and printing it. -Dstart.later=true starts as a later
 * (not first) start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @BeforeClass
    public static void server() throws Exception {
        System.out.println("stand-in server on " + AppDriver.startServer().baseUrl());
    }

    @Test
    public void run() throws Exception {
        // With the flag set, the first start counts as already done, so the launch takes the
        // later-start path.
        if (Boolean.getBoolean("start.later")) {
            App.getInstance().setFirstStart(false);
        }
        Activity screen = AppDriver.launch();
        while (screen != null) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            // Run four seconds of scheduler time so delayed screen changes fire. Then wait for a
            // started activity. Peeking leaves it queued for next(), and a null from next() ends
            // the loop.
            AppDriver.idle(4000);
            AppDriver.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
                }
            });
            screen = AppDriver.next();
        }
        System.out.println("stopped: no further screen opened");
    }
}
