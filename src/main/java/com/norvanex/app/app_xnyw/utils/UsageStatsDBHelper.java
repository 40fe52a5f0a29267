/*
 * Records foreground and background events as rows in the usage_stats table, and adds up
 * foreground time from them. recordStart and recordEnd each build a row titled "start" or "end",
 * stamped with today's date and the current epoch milliseconds, then pass it to insert, which maps
 * fields to columns through fillValues. getForegroundSeconds reads matching rows back through
 * readBean in insert_time order and pairs each start with the next end. The constructor opens one
 * writable database, and every method shares it until close.
 */
package com.norvanex.app.app_xnyw.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.norvanex.app.app_xnyw.bean.UsageStatsBean;
import com.lib.core.utils.TimeUtil;

public class UsageStatsDBHelper extends SQLiteBaseHelper{

    private SQLiteDatabase database;

    public UsageStatsDBHelper(@Nullable Context context) {
        super(context);
        // This handle is held for the helper's whole life, and close() closes only this handle.
        database = getWritableDatabase();
    }

    private void fillValues(ContentValues values, UsageStatsBean usageStatsBean) {
        values.put("user_id", usageStatsBean.userId);
        values.put("row_date", usageStatsBean.rowDate);
        values.put("type", usageStatsBean.type);
        values.put("title", usageStatsBean.title);
        values.put("content", usageStatsBean.content);
        values.put("insert_time", usageStatsBean.insertTime);
    }

    private void readBean(Cursor cursor , UsageStatsBean usageStatsBean) {
        usageStatsBean._id = cursor.getInt(cursor.getColumnIndex("_id"));
        usageStatsBean.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        usageStatsBean.rowDate = cursor.getString(cursor.getColumnIndex("row_date"));
        usageStatsBean.type = cursor.getString(cursor.getColumnIndex("type"));
        usageStatsBean.title = cursor.getString(cursor.getColumnIndex("title"));
        usageStatsBean.content = cursor.getString(cursor.getColumnIndex("content"));
        usageStatsBean.insertTime = cursor.getString(cursor.getColumnIndex("insert_time"));
    }

    public void insert(UsageStatsBean bean) {
        ContentValues values = new ContentValues();
        fillValues(values, bean);
        database.insert("usage_stats", null, values);
    }

    /**
     * 记录启动计时
     * @param userId
     * @param type
     */
    public void recordStart(String userId, String type) {
        UsageStatsBean bean = new UsageStatsBean();
        bean.userId = userId;
        bean.rowDate = TimeUtil.formatNow(TimeUtil.datePattern);
        bean.type = type;
        bean.title = "start";
        bean.content = "App进入前台";
        // Epoch milliseconds are stored as a decimal string, and getForegroundSeconds turns them
        // back into numbers with Long.parseLong.
        bean.insertTime = String.valueOf(System.currentTimeMillis());
        insert(bean);
    }

    /**
     * 记录离开计时
     * @param userId
     * @param type
     */
    public void recordEnd(String userId, String type) {
        UsageStatsBean bean = new UsageStatsBean();
        bean.userId = userId;
        bean.rowDate = TimeUtil.formatNow(TimeUtil.datePattern);
        bean.type = type;
        bean.title = "end";
        bean.content = "App进入后台";
        bean.insertTime = String.valueOf(System.currentTimeMillis());
        insert(bean);
    }

    /**
     *
     * @param userId
     * @param startTime
     * @param type
     * @return  前台累计秒数
     */
    public int getForegroundSeconds(String userId, String startTime, String type) {
        // startTime is compared against row_date, which is written by
        // TimeUtil.formatNow(TimeUtil.datePattern), so it should use that same form.
        Cursor cursor = database.query("usage_stats",
                new String[]{"_id", "user_id", "row_date", "type", "title", "content", "insert_time"},
                String.format("%s=? and %s>=? and %s=?", "user_id", "row_date", "type"),
                new String[]{userId, startTime, type}, null, null, "insert_time");
        long startMillis = 0;
        long endMillis = 0;
        int foregroundMillis = 0;
        int count = 0;
        while (cursor.moveToNext()) {
            UsageStatsBean usageStatsBean = new UsageStatsBean();
            readBean(cursor, usageStatsBean);
            // Rows before the first start are skipped, so an end left over from an earlier session
            // adds nothing. count only grows after a start or a later row has been handled.
            if(count == 0 && !"start".equals(usageStatsBean.title)) {
               continue;
            }else {
                if ("start".equals(usageStatsBean.title)) {
                    startMillis = Long.parseLong(usageStatsBean.insertTime);
                    endMillis = 0;
                } else if ("end".equals(usageStatsBean.title)) {
                    // An end with no pending start, such as a second end in a row, is ignored.
                    if(startMillis == 0) continue;
                    endMillis = Long.parseLong(usageStatsBean.insertTime);
                }
                // For a start row endMillis is 0, so gap is negative and nothing is added. If two
                // starts arrive before an end, the later one wins. Example: starts at 1000 and
                // 2000, then an end at 5000, add 3000.
                long gap = endMillis - startMillis;
                if(gap>0) {
                    endMillis = startMillis = 0;
                    foregroundMillis += gap;
                }
                count++;
            }
        }
        cursor.close();
        // A start with no end yet counts up to now. Example: a start 10000 ms ago adds 10000.
        if(startMillis>0 && endMillis ==0 ) {
            foregroundMillis += System.currentTimeMillis() - startMillis;
        }
        // Integer division truncates, so 2999 ms gives 2.
        return foregroundMillis/1000;
    }

    @Override
    public void close() {
        database.close();
    }
}
