/*
 * Checks UsageStatsDBHelper's foreground time. Rows are inserted per user and date as start or end
 * events with millisecond timestamps, and getForegroundSeconds sums the seconds between paired
 * start and end rows for one user and type, from a given date onward.
 */
package com.norvanex.app.app_xnyw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvanex.app.app_xnyw.bean.UsageStatsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageStatsDBHelperTest {

    private static void row(UsageStatsDBHelper db, String user, String date, String title, long time) {
        // Every row has type usage_time, the type queried below; the timestamp is stored as a
        // string.
        UsageStatsBean bean = new UsageStatsBean();
        bean.userId = user;
        bean.rowDate = date;
        bean.type = "usage_time";
        bean.title = title;
        bean.insertTime = String.valueOf(time);
        db.insert(bean);
    }

    @Test
    public void foregroundSecondsPairStartsWithEnds() {
        UsageStatsDBHelper db = new UsageStatsDBHelper(RuntimeEnvironment.getApplication());
        row(db, "u1", "2026-01-02", "end", 101000);    // no start before it: skipped
        row(db, "u1", "2026-01-02", "start", 102000);
        row(db, "u1", "2026-01-02", "end", 107000);    // 5 s
        row(db, "u1", "2026-01-02", "end", 108000);    // pair already closed: ignored
        row(db, "u1", "2026-01-03", "start", 110000);
        row(db, "u1", "2026-01-03", "start", 112000);  // replaces the open start
        row(db, "u1", "2026-01-03", "end", 115000);    // 3 s
        row(db, "u2", "2026-01-03", "start", 100000);  // another user
        row(db, "u1", "2026-01-01", "start", 100000);  // before the start date
        // From 2026-01-02 on: 5 s that day plus 3 s on 2026-01-03 makes 8; u2's row and the
        // 2026-01-01 row fall outside.
        assertEquals(8, db.getForegroundSeconds("u1", "2026-01-02", "usage_time"));
        assertEquals(3, db.getForegroundSeconds("u1", "2026-01-03", "usage_time"));
        db.close();
    }

    @Test
    public void anOpenStartCountsUpToNow() {
        UsageStatsDBHelper db = new UsageStatsDBHelper(RuntimeEnvironment.getApplication());
        // An open start four seconds old, dated well after the query date.
        row(db, "u3", "2099-01-01", "start", System.currentTimeMillis() - 4000);
        int seconds = db.getForegroundSeconds("u3", "2000-01-01", "usage_time");
        // The range 3 to 5 allows for rounding and for the time the insert and query take.
        assertTrue(seconds >= 3 && seconds <= 5);
        db.close();
    }
}
