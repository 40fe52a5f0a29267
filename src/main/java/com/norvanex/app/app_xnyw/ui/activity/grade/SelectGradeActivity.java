/*
 * Hosts the grade and semester picker fragment and closes as soon as the user picks or dismisses
 * it, returning RESULT_OK or RESULT_CANCELED to the caller. On the app's first start, either
 * outcome also opens MainActivity and clears the first-start flag. LoginFragment checks that same
 * flag to decide whether to show its consent dialog and to route into this screen.
 */
package com.norvanex.app.app_xnyw.ui.activity.grade;

import android.os.Bundle;
import android.view.WindowManager;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.enums.GradeEnum;
import com.norvanex.app.app_xnyw.enums.SemesterEnum;
import com.norvanex.app.app_xnyw.ui.activity.main.MainActivity;
import com.norvanex.app.app_xnyw.ui.fragment.grade.SelectGradeFragment;

/**
 * 选择年级 Activity
 */
public class SelectGradeActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_select_grade;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        immersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        SelectGradeFragment fragment = new SelectGradeFragment();
        // Both callbacks run the same first-start step before finishing, so a first-time user
        // reaches MainActivity whether or not a grade was chosen. The selected grade and semester
        // are not used here.
        fragment.setOnCallBack(new SelectGradeFragment.OnCallBack() {
            @Override
            public void onClose() {
                if (App.getInstance().isFirstStart()) {
                    openActivity(MainActivity.class);
                    App.getInstance().setFirstStart(false);
                }
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onSelected(GradeEnum mGrade, SemesterEnum mSemester) {
                if (App.getInstance().isFirstStart()) {
                    openActivity(MainActivity.class);
                    App.getInstance().setFirstStart(false);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        // The callback is set before the fragment is loaded into m_root_view, so it is in place
        // before the user can act.
        loadRootFragment(R.id.m_root_view, fragment);
    }
    @Override
    protected void handleIntentExtras(Bundle args) {

    }
}
