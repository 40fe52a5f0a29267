/*
 * Checks grade selection on two paths. On a logged-in first start, the guide's last page leads to
 * SelectGradeActivity. There, the cell for 五年级 下 is saved on the server and locally, the screen
 * closes with RESULT_OK, MainActivity follows and the first-start flag is cleared. On a later,
 * logged-out start, a choice is stored only locally and returned at once with no new screen.
 * Closing through the title bar gives RESULT_CANCELED.
 */
package com.norvanex.app.app_xnyw.ui.activity.grade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivity;
import com.norvanex.app.app_xnyw.ui.activity.welcome.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectGradeActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void firstStartChoiceIsSavedBeforeClosingThenMainOpens() throws Exception {
        AppDriver.login("13800000031");
        AppDriver.launch().findViewById(R.id.tv_skip).performClick();
        Activity welcome = AppDriver.next();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        ViewPager pages = welcome.findViewById(R.id.m_view_pager);
        // Page index 2 is the guide page whose view is clicked to go on.
        pages.setCurrentItem(2);
        AppDriver.idle(10);
        pages.getChildAt(2).performClick();
        Activity grade = AppDriver.next();
        assertEquals(SelectGradeActivity.class, grade.getClass());

        ViewGroup primary = grade.findViewById(R.id.gv_primary_grades);
        // Twelve primary cells and one pre-school cell; the cell at index 9 is the one saved as
        // grade 5, semester down.
        assertEquals(12, primary.getChildCount());
        assertEquals(1, ((ViewGroup) grade.findViewById(R.id.gv_pre_grades)).getChildCount());
        AppDriver.idle(10);
        primary.getChildAt(9).performClick(); // 五年级 下
        // The screen stays open right after the click and closes only after the save has gone
        // through.
        assertFalse(grade.isFinishing());
        assertTrue(AppDriver.await(grade::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(grade).getResultCode());
        // Reads the saved user back from the local server with a blocking call.
        UserInfoBean saved = App.api.getUserInfo().blockingFirst().data;
        assertEquals(5, saved.grade);
        assertEquals("down", saved.semester);
        assertEquals(5, App.getInstance().getUserInfo().grade);
        assertEquals(MainActivity.class, AppDriver.next().getClass());
        assertFalse(App.getInstance().isFirstStart());
    }

    @Test
    public void loggedOutChoiceIsKeptAndReturnedAtOnceAndClosingCancels() throws Exception {
        App.getInstance().setFirstStart(false);
        // Logged out and not a first start, so nothing is sent to the server.
        Activity grade = Robolectric.buildActivity(SelectGradeActivity.class).setup().get();
        ((ViewGroup) grade.findViewById(R.id.gv_pre_grades)).getChildAt(0).performClick();
        assertTrue(grade.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grade).getResultCode());
        // The single pre-school cell is stored as grade 0, semester up.
        assertEquals(0, App.getInstance().getUserInfo().grade);
        assertEquals("up", App.getInstance().getUserInfo().semester);
        // No next screen is started on this path.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Activity closed = Robolectric.buildActivity(SelectGradeActivity.class).setup().get();
        // Lets the title bar finish its setup before its right view is clicked.
        AppDriver.idle(10);
        ((com.norvanex.app.app_xnyw.widget.TitleHeaderBar) closed.findViewById(R.id.m_title)).getRightViewContainer().performClick();
        assertTrue(closed.isFinishing());
        // Closing without a choice reports RESULT_CANCELED to the caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }
}
