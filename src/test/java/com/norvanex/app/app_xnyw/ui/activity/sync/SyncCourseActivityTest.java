/*
 * Tests of the synchronised course screen, reached from the main screen's H5 page or through
 * App.openUrl. They check its tabs (web page at 0, live at 1, review at 2), the grade switch that
 * reloads the course, and the review list's stars, progress and lesson rows. Data comes from
 * AppDriver's local server. The tests share App state such as the course bean and user info, so
 * the first test drains its last pending replies before it ends.
 */
package com.norvanex.app.app_xnyw.ui.activity.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.LearnDataBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.http.RxManager;
import com.norvanex.app.app_xnyw.ui.activity.grade.SelectGradeActivity;
import com.norvanex.app.app_xnyw.ui.activity.webview.WebViewFragment;
import com.norvanex.app.app_xnyw.ui.fragment.review.ReviewFragment;
import com.norvanex.app.app_xnyw.ui.fragment.review.pk.PKModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class SyncCourseActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** The first view of the type in the tree. */
    public static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search in pre-order: the view itself wins first, then its children from left
        // to right. Views that are not ViewGroups act as leaves because the loop condition fails
        // for them. Returns null when nothing in the tree matches.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Logged out: the H5 home page forwards to the live tab; the pre-school course's live tab is being prepared. */
    @Test
    public void homePageOpensTheLiveTabAndAGradeChangeReloadsTheCourse() throws Exception {
        App.getInstance().setFirstStart(false);
        AppDriver.launch().findViewById(R.id.tv_skip).performClick();
        Activity main = AppDriver.next();
        AppDriver.idle(1000);
        // Makes the same forwardPage call the page would make; the "live" url opens
        // SyncCourseActivity.
        find(main.getWindow().getDecorView(), DWebView.class).call("forwardPage", "{\"data\":{\"url\":\"live\"}}");
        Activity sync = AppDriver.next();
        assertTrue(sync instanceof SyncCourseActivity);
        // Waits until the course request has stored a bean, then idles so the tabs and dialogs can
        // settle.
        assertTrue(AppDriver.await(() -> App.getInstance().getCourseBean() != null));
        AppDriver.idle(2000);
        assertEquals(Integer.valueOf(100), App.getInstance().getCourseBean().previewCourseId);
        ViewPager pager = sync.findViewById(R.id.mTabViewPager);
        // The "live" url selects index 1, between the web page tab and the review tab.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0) instanceof WebViewFragment);
        assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(2) instanceof ReviewFragment);
        Dialog notice = null;
        // Keeps the last AlertDialog among all dialogs shown, because other dialog types may be in
        // the list too.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.norvanex.app.app_xnyw.widget.dialog.AlertDialog) notice = d;
        }
        assertTrue(notice.isShowing());
        assertEquals("课程准备中...", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("本学期课程正在准备中，敬请期待。", ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());
        notice.dismiss();

        sync.findViewById(R.id.mGradeSwitch).performClick();
        // Captures the request intent before the grade screen is taken, so its result can be
        // paired with the request below.
        Intent request = shadowOf(sync).peekNextStartedActivityForResult().intent;
        Activity grade = AppDriver.next();
        assertTrue(grade instanceof SelectGradeActivity);
        AppDriver.idle(500);
        ((GridView) grade.findViewById(R.id.gv_primary_grades)).getChildAt(5).performClick(); // 三年级 下
        assertTrue(grade.isFinishing());
        // Robolectric does not deliver the result by itself, so the grade screen's result code and
        // intent are handed back to the sync activity, which then reloads the course.
        shadowOf(sync).receiveResult(request, shadowOf(grade).getResultCode(), shadowOf(grade).getResultIntent());
        // 107 and 602 are the preview and review course ids the server gives for the newly chosen
        // grade.
        assertTrue(AppDriver.await(() -> Integer.valueOf(107).equals(App.getInstance().getCourseBean().previewCourseId)));
        AppDriver.idle(2000);
        assertEquals(Integer.valueOf(602), App.getInstance().getCourseBean().reviewCourseId);
        assertTrue(!notice.isShowing()); // grade 3 has its live course
        // the review list's reload answers here, not in the next test
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of idling the main looper and sleeping 20 ms give about one second for
            // background replies to post and be handled.
            AppDriver.idle(0);
            Thread.sleep(20);
        }
    }

    /** Logged in with a studied lesson: the review tab shows the stars, the progress, the sections and scrolls to it. */
    @Test
    public void reviewTabShowsStarsSectionsAndTheLastLesson() throws Exception {
        AppDriver.login("13900000002");
        LearnDataBean record = new LearnDataBean();
        record.course_id = 601;
        record.lesson_period_id = 1202;
        record.star = 2;
        record.learn_data = "[1,1,0]";
        final boolean[] sent = {false};
        // Stores lesson 1202 of course 601 with 2 stars on the server. The one-element array lets
        // the lambda set a flag that await polls.
        new PKModel().submitLearnData(record).subscribe(bean -> sent[0] = true);
        assertTrue(AppDriver.await(() -> sent[0]));

        App.getInstance().openUrl("review");
        Activity sync = AppDriver.next();
        // the review tab and its stars come with the server's replies
        assertTrue(AppDriver.await(() -> sync.findViewById(R.id.m_course_stars) != null
                && ((TextView) sync.findViewById(R.id.m_course_stars)).getText().toString().equals("2")));
        AppDriver.idle(2000);
        assertEquals(2, ((ViewPager) sync.findViewById(R.id.mTabViewPager)).getCurrentItem());
        // One studied lesson out of the course's four.
        assertEquals("已学习: 1/4课时", ((TextView) sync.findViewById(R.id.m_course_progress)).getText().toString());
        RecyclerView list = sync.findViewById(R.id.m_recycle_view);
        assertEquals(8, list.getAdapter().getItemCount()); // banner, 2 x (section + 2 lessons), end
        // scrolled down to the last studied lesson (1202, row 6; the list ends two rows later)
        assertEquals(5, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // Rows are: 0 banner, 1 section, 2–3 lessons, 4 section, 5–6 lessons, 7 end. So row 6 is
        // the second section's second lesson, whose title reads 002.
        View lesson = list.getLayoutManager().findViewByPosition(6);
        assertEquals("第002关", ((TextView) lesson.findViewById(R.id.tv_period_title)).getText().toString());

        // A course with no review id: the reload shows its message instead of asking the server.
        CourseBean course = App.getInstance().getCourseBean();
        // Stores the course without a review id, then posts the update event so the activity
        // reloads from that bean.
        course.reviewCourseId = null;
        App.getInstance().setCourseBean(course);
        new RxManager().post("rxManager_SyncCourseUpdate", "");
        AppDriver.idle(100);
        assertEquals("复习课程ID未配置", ShadowToast.getTextOfLatestToast());
    }

    /** The user is in grade 3, first semester (review course 602). */
    public static void thirdGrade() {
        UserInfoBean third = new UserInfoBean();
        third.grade = 3;
        third.semester = "up";
        App.getInstance().setUserInfo(third);
    }

    /** Grade 3's list, 7 lessons in 3 sections: rows bound again after scrolling show the road on every lesson but a section's last. */
    @Test
    public void recycledLessonRowsShowTheRoadButOnASectionsLast() throws Exception {
        thirdGrade();
        App.getInstance().openUrl("review");
        Activity sync = AppDriver.next();
        assertTrue(AppDriver.await(() -> sync.findViewById(R.id.m_recycle_view) != null
                && ((RecyclerView) sync.findViewById(R.id.m_recycle_view)).getAdapter().getItemCount() == 12)); // banner, 3 sections, 7 lessons, end
        RecyclerView list = sync.findViewById(R.id.m_recycle_view);
        // The second pass rebinds rows into views recycled by the first, which is the case the
        // test is about.
        for (int pass = 0; pass < 2; pass++) {
            // Lesson rows only: sections sit at 1, 4 and 7. Rows 3, 6 and 10 end their sections,
            // so their road must be invisible.
            for (int row : new int[]{2, 3, 5, 6, 8, 9, 10}) {
                list.scrollToPosition(row);
                AppDriver.idle(100);
                View road = list.getLayoutManager().findViewByPosition(row).findViewById(R.id.iv_road);
                assertEquals("row " + row, row == 3 || row == 6 || row == 10 ? View.INVISIBLE : View.VISIBLE, road.getVisibility());
            }
            // Scrolling back to the top before the next pass lets the lesson rows be recycled and
            // bound again.
            list.scrollToPosition(0);
            AppDriver.idle(100);
        }
    }
}
