/*
 * Hosts the PK screen and tracks which lesson period is current within an ordered period list. The
 * ids and list come from the intent extras. The ids are forwarded to PKFragment, which is loaded
 * into m_container. The setters let the current ids move on. getNextPeriod then finds the current
 * entry in the list and returns the one after it. Activity results and teardown are passed to
 * UMShareAPI.
 */
package com.norvanex.app.app_xnyw.ui.activity.review;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

import android.content.Intent;
import android.os.Bundle;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.ui.fragment.review.adapter.ReViewHolderData;
import com.norvanex.app.app_xnyw.ui.fragment.review.pk.PKFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * PK
 */
public class PKActivity extends BaseActivity {
    /**
     * getInt yields 0 for a missing key, so each id is non-null once handleIntentExtras has run.
     */
    private Integer courseId, specialId, lessonPeriodId;
    private ArrayList<ReViewHolderData> periodList;

    @Override
    protected void handleIntentExtras(Bundle intentExtras) {
        courseId = intentExtras.getInt("course_id");
        specialId = intentExtras.getInt("special_id");
        lessonPeriodId = intentExtras.getInt("lesson_period_id");
        // getNextPeriod reads this list, so period_list is expected among the extras.
        periodList = intentExtras.getParcelableArrayList("period_list");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pk;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        immersionBar.keyboardMode(SOFT_INPUT_ADJUST_RESIZE).init();
        // Only the three ids go to the fragment; the period list stays here and is reached through
        // getNextPeriod.
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", courseId);
        bundle.putInt("special_id", specialId);
        bundle.putInt("lesson_period_id", lessonPeriodId);
        PKFragment pkFragment = new PKFragment();
        pkFragment.setArguments(bundle);
        loadRootFragment(R.id.m_container, pkFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Umeng share SDK finish a share or login flow it started
        // from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * The three setters change which period counts as current, which moves where the next
     * getNextPeriod search starts.
     */
    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setSpecialId(Integer specialId) {
        this.specialId = specialId;
    }

    public void setLessonPeriodId(Integer lessonPeriodId) {
        this.lessonPeriodId = lessonPeriodId;
    }

    /**
     * Scans for the entry whose course, special and lesson period ids all equal the current ones.
     * It returns the entry after that match, or null if the match is last or nothing matches. For
     * example, with list [A, B, C] and current ids equal to B's, it returns C; if they equal C's,
     * it returns null.
     */
    public ReViewHolderData getNextPeriod(){
        for (int i = 0; i < periodList.size(); i++) {
            ReViewHolderData data = periodList.get(i);
            if (data.courseId.equals(courseId) && data.specialId.equals(specialId) && data.lessonPeriodId.equals(lessonPeriodId)){
                if (i < periodList.size() - 1){
                    return periodList.get(i + 1);
                }
                // Ids are taken as identifying one entry, so the scan stops at the first match
                // even when it is the last one.
                break;
            }
        }
        return null;
    }
}
