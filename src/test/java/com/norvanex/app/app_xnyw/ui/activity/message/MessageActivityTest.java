/*
 * Tests MessageActivity, whose type list loads from the server after login and opens a message
 * page over itself for a tapped type. top() takes the most recently added fragment's view, so each
 * test finds the opened page rather than the list. The tests cover cursor paging, badges refreshed
 * after going back, and an empty answer whose tap retries, counted through LogUtils log lines.
 */
package com.norvanex.app.app_xnyw.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    private MessageActivity activity;

    /** The view of the page on top (the type list or the list the app opened over it). */
    private View top() {
        // The fragment manager lists fragments in the order they were added, so the last one is
        // the page on top. An empty list would throw here.
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        return all.get(all.size() - 1).getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Logs in before building the activity, so the type request is made for that user. The wait
     * needs both 4 adapter items and 4 bound row views, so getChildAt can be used right away.
     */
    private RecyclerView open(String phone) throws Exception {
        AppDriver.login(phone);
        activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final RecyclerView types = activity.findViewById(R.id.m_recycle_view);
        assertTrue(AppDriver.await(() -> types.getAdapter().getItemCount() == 4 && types.getChildCount() == 4));
        return types;
    }

    @Test
    public void typesOpenTheirMessagesPageByCursorAndComingBackReloadsTheUnreadBadges() throws Exception {
        final RecyclerView types = open("13800000111");
        View course = types.getChildAt(1);
        assertEquals("课程提醒", text(course, R.id.m_item_message_media_title));
        assertEquals("今晚19:00直播课《古诗词》准时开讲。", text(course, R.id.m_item_message_media_content));
        assertEquals("3", text(course, R.id.m_item_message_media_badge));
        assertTrue(course.findViewById(R.id.m_item_message_media_badge).isShown());
        // Row 1 is the course-reminder type with 3 unread messages. Tapping it opens that type's
        // message page.
        course.performClick();
        // Lets the fragment transaction and the page's first request finish.
        AppDriver.idle(1000);

        final RecyclerView messages = top().findViewById(R.id.m_recycle_view);
        assertTrue(AppDriver.await(() -> messages.getAdapter().getItemCount() == 2));
        // Scrolling far past the end makes the page request the next page by cursor. The item
        // count grows from 2 to 3.
        messages.scrollBy(0, 5000);
        assertTrue(AppDriver.await(() -> messages.getAdapter().getItemCount() == 3));

        activity.onBackPressed();
        AppDriver.idle(1000);
        // Going back reloads the type list. With the messages now read, the course badge is
        // hidden, which means GONE and not only empty.
        assertTrue(AppDriver.await(() -> types.getChildAt(1).findViewById(R.id.m_item_message_media_badge).getVisibility() == View.GONE));
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyViewWhichRetriesOnTap() throws Exception {
        // Row 3 is the type whose request path carries type=order, and the server answers it with
        // no messages.
        open("13800000112").getChildAt(3).performClick();
        AppDriver.idle(1000);
        View empty = top().findViewById(R.id.m_message_empty);
        assertTrue(AppDriver.await(() -> empty.getVisibility() == View.VISIBLE));
        // When the list is empty, the refresh layout is hidden and only the empty view shows.
        assertEquals(View.GONE, top().findViewById(R.id.m_smart_refresh).getVisibility());
        empty.performClick();
        // A count of 2 means the first load plus exactly one retry from the tap.
        assertTrue(AppDriver.await(() -> ShadowLog.getLogsForTag("LogUtils").stream()
                .filter(l -> l.msg.contains("message-list?type=order")).count() == 2));
    }
}
