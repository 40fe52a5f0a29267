package com.norvanex.app.app_xnyw.ui.activity.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.ui.fragment.review.pk.PKFragment;
import com.norvanex.app.app_xnyw.ui.fragment.review.pk.answer.PKAnswerFragment;
import com.norvanex.app.app_xnyw.ui.activity.sync.SyncCourseActivityTest;
import com.norvanex.app.app_xnyw.utils.UrlFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PKActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** Lets the clock run on until the condition holds, giving the server's replies real time too. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds of 250 ms each, 100 s of clock in all, which fits a 91 s timeout; the 5
        // ms real sleep lets the server thread reply between rounds.
        for (int i = 0; i < 400; i++) {
            AppDriver.idle(250);
            if (condition.call()) return;
            Thread.sleep(5);
        }
        // Reached only after all 400 rounds have passed without the condition.
        throw new AssertionError("condition not met");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The review tab (a list of that many rows), then the PK of the lesson in that row. */
    private static Activity[] openLesson(int rows, int row) throws Exception {
        App.getInstance().openUrl(UrlFactory.reviewTab());
        // The screen that holds the review list; it is returned as the first entry.
        Activity sync = AppDriver.next();
        // the review tab and its list come with the server's replies
        assertTrue(AppDriver.await(() -> sync.findViewById(R.id.m_recycle_view) != null
                && ((RecyclerView) sync.findViewById(R.id.m_recycle_view)).getAdapter().getItemCount() == rows));
        RecyclerView list = sync.findViewById(R.id.m_recycle_view);
        // The row is scrolled into view first: findViewByPosition returns null for rows that are
        // not laid out.
        list.scrollToPosition(row);
        AppDriver.idle(100);
        list.getLayoutManager().findViewByPosition(row).findViewById(R.id.biv_book).performClick();
        return new Activity[]{sync, AppDriver.next()};
    }

    /** The PK of the first lesson (1101: 2 base questions, then 1 advanced). */
    private static Activity[] openFirstLesson() throws Exception {
        // The first lesson's row is row 2 of 8.
        return openLesson(8, 2);
    }

    /** Waits for question n (1-based) and picks an option (-1: lets its 90 s run out). */
    private static void answer(Activity pk, int n, int option) throws Exception {
        // Waits for the footer to read n, so a pick never lands on the previous question still
        // shown.
        until(() -> pk.findViewById(R.id.m_pk_questions).getVisibility() == View.VISIBLE
                && text(pk, R.id.m_pk_question_footer_index).equals(String.valueOf(n)));
        LinearLayout options = pk.findViewById(R.id.m_pk_question_options);
        if (option >= 0) {
            options.getChildAt(option).performClick();
        } else {
            // 91 s: one second past the 90 s limit.
            AppDriver.idle(91000);
        }
    }

    /**
     * Pages are found by their analysis text rather than by child index, since a ViewPager's
     * children need not be in adapter order.
     */
    private static ViewGroup page(ViewPager pager, String analysis) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.m_answer_content)).getText().toString().equals(analysis)) return page;
        }
        throw new AssertionError(analysis);
    }

    private static boolean userPicked(ViewGroup page, int option) {
        ViewGroup item = (ViewGroup) ((ViewGroup) page.findViewById(R.id.m_pk_question_options)).getChildAt(option);
        // The user icon marks the option the user chose.
        return item.findViewById(R.id.pk_select_item_user_icon).getVisibility() == View.VISIBLE;
    }

    private static int textColor(ViewGroup page, int option) {
        ViewGroup item = (ViewGroup) ((ViewGroup) page.findViewById(R.id.m_pk_question_options)).getChildAt(option);
        // A white text color marks the right option.
        return ((TextView) item.findViewById(R.id.pk_select_item_text)).getCurrentTextColor();
    }

    @Test
    public void pkAgainstTheRobotUploadsTheStarsAndOpensTheResult() throws Exception {
        AppDriver.login("13900000003");
        Activity[] screens = openFirstLesson();
        Activity pk = screens[1];
        assertTrue(pk instanceof PKActivity);

        // back asks first; "继续PK" stays
        pk.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("现在退出就不能获得第一名喽～", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("继续PK", ((TextView) ask.findViewById(R.id.tv_right_btn)).getText().toString());
        ask.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(pk.isFinishing());

        until(() -> text(pk, R.id.m_pk_matching_tip).equals("已匹配到对手，PK即将开始"));
        assertEquals(View.VISIBLE, pk.findViewById(R.id.m_robot).getVisibility());
        // The countdown runs from "准备" down to "1" before question 1.
        until(() -> text(pk, R.id.m_pk_prepare_text).equals("准备"));
        until(() -> text(pk, R.id.m_pk_prepare_text).equals("1"));
        answer(pk, 1, 0);
        // 3 questions: 2 base, then 1 advanced.
        assertEquals("3", text(pk, R.id.m_pk_question_footer_total));
        AppDriver.idle(1000);
        assertEquals("100", text(pk, R.id.m_pk_user_score)); // right within the first seconds: full marks
        // the robot answers 1-4 s later; a tie goes to the faster user, so the crown is the user's
        until(() -> pk.findViewById(R.id.m_pk_user_crown).getVisibility() == View.VISIBLE);
        // Both answered right, so the tie goes to the faster user; the robot has no crown.
        assertTrue(pk.findViewById(R.id.m_pk_robot_crown).getVisibility() != View.VISIBLE);

        answer(pk, 2, -1);                 // timed out: wrong
        // Question 3 is the advanced one, shown under its own plate title.
        until(() -> text(pk, R.id.m_plate_text).equals("进阶挑战"));
        answer(pk, 3, 2);
        // the robot's answer, the end of the round, then the upload
        until(() -> pk.findViewById(R.id.m_pk_rank_title) != null);
        // Questions 1 and 3 right give 100 each, 200 in all.
        assertEquals("挑战失败了呦~下次会更好的", text(pk, R.id.m_pk_rank_tip)); // 200 points: 2 stars

        // the study record went up; the review list reloaded with the lesson's stars
        assertTrue(AppDriver.await(() -> text(screens[0], R.id.m_course_stars).equals("2")));
        // 1 of the 4 lessons now counts as learned.
        assertEquals("已学习: 1/4课时", text(screens[0], R.id.m_course_progress));

        pk.onBackPressed();                // the result page leaves without asking
        assertTrue(pk.isFinishing());
    }

    /** Lesson 2303 lists its advanced question first; its robot (always right) ticks the right option of the question shown. */
    @Test
    public void theRobotAnswersTheQuestionShown() throws Exception {
        SyncCourseActivityTest.thirdGrade();
        // With the grade set to third, the list has 12 rows, and lesson 2303 is at row 10.
        Activity pk = openLesson(12, 10)[1];
        // Option 1 is wrong on purpose, so the robot's tick on option 0 can't be mistaken for the
        // user's.
        answer(pk, 1, 1);                  // the base question served first (its 1st option is right): the 2nd
        LinearLayout options = pk.findViewById(R.id.m_pk_question_options);
        // Waits for the robot's first tick on any option, then checks it is only option 0: the
        // right option of the base question shown, not of the advanced one listed first.
        until(() -> robotTicked(options, 0) || robotTicked(options, 1) || robotTicked(options, 2));
        assertTrue(robotTicked(options, 0));
        assertFalse(robotTicked(options, 1) || robotTicked(options, 2));
    }

    private static boolean robotTicked(ViewGroup options, int option) {
        return ((ViewGroup) options.getChildAt(option)).findViewById(R.id.pk_select_item_robot_icon).getVisibility() == View.VISIBLE;
    }

    @Test
    public void resultPageAnswerRecordRetryNextLessonAndShare() throws Exception {
        // No login in this test, so the share link below carries no user id.
        Activity pk = openFirstLesson()[1];
        answer(pk, 1, 0);                  // right
        answer(pk, 2, -1);                 // unanswered
        answer(pk, 3, 0);                  // wrong (the answer is the 3rd)
        until(() -> pk.findViewById(R.id.m_pk_rank_title) != null);
        assertEquals("重新挑战", text(pk, R.id.m_pk_rank_confirm));
        // The star icons sit in the first child of the stars container; one selected icon per
        // star.
        ViewGroup stars = ((ViewGroup) ((ViewGroup) pk.findViewById(R.id.m_pk_rank_stars)).getChildAt(0));
        int selected = 0;
        for (int i = 0; i < stars.getChildCount(); i++) selected += stars.getChildAt(i).isSelected() ? 1 : 0;
        assertEquals(1, selected);         // 100 points: 1 star (one_star from 60)

        // the answer record: a page per question with the choice, the right option and the analysis
        pk.findViewById(R.id.m_pk_rank_answer_record).performClick();
        AppDriver.idle(500);
        ViewPager pager = pk.findViewById(R.id.m_view_pager);
        // One page per question: 3.
        assertEquals(3, pager.getAdapter().getCount());
        int white = pk.getResources().getColor(R.color.white);
        ViewGroup first = page(pager, "b是声母。");
        assertTrue(userPicked(first, 0));
        ViewGroup unanswered = page(pager, "a是单韵母，ai是复韵母，ang是后鼻韵母。");
        assertFalse(userPicked(unanswered, 0) || userPicked(unanswered, 1) || userPicked(unanswered, 2));
        assertEquals(white, textColor(unanswered, 0));     // the right option shown
        assertTrue(white != textColor(unanswered, 1));
        ViewGroup wrong = page(pager, "zhi是整体认读音节，直接整体读出。");
        assertTrue(userPicked(wrong, 0));
        assertEquals(white, textColor(wrong, 2));
        // Two taps reach the last of the 3 pages, whose button reads "我都学会啦"; a third returns to
        // the result.
        pk.findViewById(R.id.m_next_btn).performClick();
        pk.findViewById(R.id.m_next_btn).performClick();
        assertEquals("我都学会啦", text(pk, R.id.m_next_btn));
        pk.findViewById(R.id.m_next_btn).performClick(); // back to the result
        AppDriver.idle(500);

        // share: the register link (logged out: no user id)
        pk.findViewById(R.id.m_pk_rank_share).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.m_share_menus)).getChildAt(0).performClick();
        assertEquals(UrlFactory.registerUrl(), ((UMWeb) ShareAction.lastShared).toUrl());

        // retry, all right: 3 stars; continue goes to the next lesson
        pk.findViewById(R.id.m_pk_rank_confirm).performClick();
        // The retry, all right this time: 300 points, 3 stars, and the button turns to "继续闯关".
        answer(pk, 1, 0);
        answer(pk, 2, 0);
        answer(pk, 3, 2);
        until(() -> pk.findViewById(R.id.m_pk_rank_title) != null);
        assertEquals("继续闯关", text(pk, R.id.m_pk_rank_confirm));
        pk.findViewById(R.id.m_pk_rank_confirm).performClick();
        AppDriver.idle(100);
        Fragment next = ((PKActivity) pk).getSupportFragmentManager().findFragmentById(R.id.m_container);
        assertTrue(next instanceof PKFragment);
        // Lesson 1102 follows 1101.
        assertEquals(1102, next.getArguments().getInt("lesson_period_id"));
    }
}
