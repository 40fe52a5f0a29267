/*
 * Tests of the guide shown on a first start. guideAtLastPage launches the app without clearing the
 * first-start flag. It waits out the countdown, checks that tapping the earlier pages starts
 * nothing, and leaves the pager on its last page. The two tests then tap that page logged out and
 * logged in.
 */
package com.norvanex.app.app_xnyw.ui.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.ui.activity.grade.SelectGradeActivity;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** The app's first start up to the guide, swiped to its last page; earlier pages lead nowhere. */
    public static WelcomeActivity guideAtLastPage() throws Exception {
        AppDriver.launch();
        // 3100 ms waits out the splash countdown, so the next activity is the guide.
        AppDriver.idle(3100);
        WelcomeActivity guide = (WelcomeActivity) AppDriver.next();
        int last = guide.mViewPager.getAdapter().getCount() - 1;
        // Three pages, so the last index is 2.
        assertEquals(2, last);
        for (int i = 0; i < last; i++) {
            guide.mViewPager.setCurrentItem(i, false);
            page(guide, i).performClick();
            AppDriver.idle(100);
            // A tap on a page before the last must start no activity.
            assertNull(AppDriver.next());
        }
        guide.mViewPager.setCurrentItem(last, false);
        return guide;
    }

    public static View page(WelcomeActivity guide, int position) {
        // Returns the pager's child at the index, used here as the page view at that position.
        return guide.mViewPager.getChildAt(position);
    }

    @Test
    public void lastPageOpensLoginWhenLoggedOut() throws Exception {
        WelcomeActivity guide = guideAtLastPage();
        assertFalse(guide.isFinishing());
        // Logged out, the last page opens LoginActivity and the guide finishes.
        page(guide, 2).performClick();
        assertEquals(LoginActivity.class, AppDriver.next().getClass());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void lastPageOpensGradeSelectionWhenLoggedIn() throws Exception {
        AppDriver.login("13800000021");
        WelcomeActivity guide = guideAtLastPage();
        page(guide, 2).performClick();
        // Logged in, the last page opens grade selection instead.
        assertEquals(SelectGradeActivity.class, AppDriver.next().getClass());
        assertTrue(guide.isFinishing());
    }
}
