/*
 * Lets the user pick a grade, with a semester where one applies, from two grids and saves the
 * choice. initView builds the option lists, restores the current choice from the stored user info,
 * and binds both grids through adapters that share selectedOption. A tap clears every highlight,
 * stores the tapped option and saves it into the user info. When logged in, it then asks the
 * presenter to update the server; otherwise it reports straight to the callback. On a successful
 * update, showCourse stores the returned course and reports to the callback, or closes the screen
 * when there is none.
 */
package com.norvanex.app.app_xnyw.ui.fragment.grade;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.enums.GradeEnum;
import com.norvanex.app.app_xnyw.enums.SemesterEnum;
import com.norvanex.app.app_xnyw.widget.MyGridView;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;
import com.norvanex.app.app_xnyw.widget.dialog.ViewAdapter;
import com.lib.core.utils.ToastUtil;

import java.util.ArrayList;

/**
 * desc :   选择年级和学期的 fragment
 */
public class SelectGradeFragment extends BaseFragment<SelectGradePresenter, SelectGradeModel> implements SelectGradeContract.View {
    @BindView(R.id.m_title)
    TitleHeaderBar mTitle;
    @BindView(R.id.gv_pre_grades)
    MyGridView mPreOptions;
    @BindView(R.id.gv_primary_grades)
    MyGridView mPrimaryOptions;

    /**
     * preItems holds only the PRE option; primaryItems holds one option for each pair of another
     * grade and a semester, and fillOptions fills both.
     */
    private final ArrayList<SelectOption> preItems = new ArrayList<SelectOption>();
    private final ArrayList<SelectOption> primaryItems = new ArrayList<SelectOption>();
    /**
     * One choice shared by both grids; its label, not its identity, decides which item is
     * highlighted when an item is bound.
     */
    private SelectOption selectedOption;
    /**
     * Optional; when it is null, a successful update closes the screen and the close button only
     * goes back.
     */
    private OnCallBack callBack;
    private BaseAdapter preAdapter = null;
    private BaseAdapter primaryAdapter = null;


    public void setOnCallBack(OnCallBack onCallBack) {
        this.callBack = onCallBack;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_select_grade;
    }

    @Override
    public void initPresenter() {
        mPresenter.attach(this, mModel);
    }

    @Override
    protected void initView() {
        // fillOptions only appends, so each call to initView adds another full set of options to
        // the lists.
        fillOptions();

        // The restored choice starts empty; with no user info, grade 0 and an empty semester are
        // parsed, and when a parse returns null that part stays unset.
        selectedOption = new SelectOption();
        UserInfoBean userInfoBean = App.getInstance().getUserInfo();
        String semester = "";
        int grade = 0;
        if (userInfoBean != null) {
            grade = userInfoBean.grade;
            semester = userInfoBean.semester;
        }

        selectGrade(grade);
        selectSemester(semester);

        // The close icon is built in code with a fixed width and full height, then set as the
        // title bar's right view.
        ImageView closeIv = new ImageView(getContext());
        closeIv.setImageResource(R.mipmap.ic_close_gray);
        int closeWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_26_0PX);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(closeWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        closeIv.setLayoutParams(layoutParams);
        mTitle.setCustomizedRightView(closeIv);
        mTitle.setRightOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The callback hears onClose before the back press removes the screen.
                if (callBack != null) {
                    callBack.onClose();
                }
                _mActivity.onBackPressed();
            }
        });

        // Both adapters bind items the same way and differ only in the list they wrap.
        preAdapter = new ViewAdapter<SelectOption>(preItems, R.layout.item_grade) {

            @Override
            public void bindView(ViewHolder holder, SelectOption selectOption) {
                bindOption(holder, selectOption);
            }

            public void bindOption(ViewHolder holder, final SelectOption option) {
                holder.setText(R.id.tv_text, option.toString());

                // Matching compares labels, so a PRE choice restored with a semester still matches
                // the PRE item, because a PRE label omits the semester.
                if (selectedOption.toString().equals(option.toString())) {
                    updateItemStatus(holder.getConvertView(), ItemStatus.SELECTED);
                }

                final android.view.View convertView = holder.getConvertView();
                convertView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // Clearing first resets every existing item in both grids, so only the
                        // tapped item ends up highlighted.
                        clearSelection();
                        selectedOption = option;
                        updateItemStatus(convertView, ItemStatus.SELECTED);

                        onOptionSelected(selectedOption);
                    }
                });
            }

        };

        // Same binding as preAdapter, over the grade and semester pairs.
        primaryAdapter = new ViewAdapter<SelectOption>(primaryItems, R.layout.item_grade) {

            @Override
            public void bindView(ViewHolder holder, SelectOption selectOption) {
                bindOption(holder, selectOption);
            }

            public void bindOption(ViewHolder holder, final SelectOption option) {
                holder.setText(R.id.tv_text, option.toString());

                if (selectedOption.toString().equals(option.toString())) {
                    updateItemStatus(holder.getConvertView(), ItemStatus.SELECTED);
                }

                final android.view.View convertView = holder.getConvertView();
                convertView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        clearSelection();
                        selectedOption = option;
                        updateItemStatus(convertView, ItemStatus.SELECTED);

                        onOptionSelected(selectedOption);
                    }
                });
            }

        };

        mPreOptions.setAdapter(preAdapter);
        mPrimaryOptions.setAdapter(primaryAdapter);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

    /**
     * Builds the options from the enums: PRE alone with no semester, then every other grade paired
     * with every semester in declaration order. With grades PRE, A, B and semesters S1, S2,
     * primaryItems becomes A S1, A S2, B S1, B S2.
     */
    private void fillOptions() {
        preItems.add(new SelectOption(GradeEnum.PRE, null));
        final GradeEnum[] grades = GradeEnum.values();
        for (GradeEnum grade : grades) {
            if (grade == GradeEnum.PRE) {
                continue;
            }
            final SemesterEnum[] semesters = SemesterEnum.values();
            for (SemesterEnum semester : semesters) {
                primaryItems.add(new SelectOption(grade, semester));
            }
        }
    }

    /**
     * GradeEnum.parse returning null marks an unknown code, and the grade is then left unchanged.
     */
    private void selectGrade(int grade) {
        GradeEnum gradeEnum = GradeEnum.parse(grade);
        if (gradeEnum != null) {
            selectedOption.grade = gradeEnum;
        }
    }

    /**
     * Same rule for the semester: when the parse gives null, the current value is kept.
     */
    private void selectSemester(String semester) {
        SemesterEnum semesterEnum = SemesterEnum.parse(semester);
        if (semesterEnum != null) {
            selectedOption.semester = semesterEnum;
        }
    }

    /**
     * Leaves selectedOption null, so the caller must assign a new option before any item is bound
     * again, since binding calls selectedOption.toString().
     */
    private void clearSelection() {
        selectedOption = null;

        // Only child views that already exist are reset; items created later get their state from
        // bindOption.
        for (int i = 0; i < mPreOptions.getChildCount(); i++) {
            android.view.View child = mPreOptions.getChildAt(i);
            updateItemStatus(child, ItemStatus.INIT);
        }
        for (int i = 0; i < mPrimaryOptions.getChildCount(); i++) {
            android.view.View child = mPrimaryOptions.getChildAt(i);
            updateItemStatus(child, ItemStatus.INIT);
        }
    }

    /**
     * INIT clears the selected state and uses the normal text colour; SELECTED sets it and uses
     * the highlight colour. The item layout must hold a Button with id tv_text.
     */
    private void updateItemStatus(android.view.View parent, ItemStatus itemStatus) {
        Button textView = parent.findViewById(R.id.tv_text);
        switch (itemStatus) {
            case INIT:
                parent.setSelected(false);
                textView.setTextColor(App.getResColor(R.color.color_050505));
                break;
            case SELECTED:
                parent.setSelected(true);
                textView.setTextColor(App.getResColor(R.color.color_ff7c00));
                break;
        }
    }

    /**
     * The choice is saved before any network call, so the local user info reflects the tap even
     * when the server update fails and only a toast appears.
     */
    private void onOptionSelected(SelectOption selectedOption) {
        // 保存所选年级和学期
        saveSelection();

        // 如果已登录，加载对应课程
        if (App.getInstance().isLoggedIn()) {
            // This reads the field, not the parameter; both point to the same option here.
            // The screen closes from showCourse, once the save has answered.
            mPresenter.loadCourses(this.selectedOption.grade, this.selectedOption.semester);
        } else if (callBack != null) {
            // Logged-out users get the choice at once, with no server round trip, and this
            // fragment does not close itself here.
            callBack.onSelected(this.selectedOption.grade, this.selectedOption.semester);
        }
    }

    @Override
    public void showCourse(CourseBean course) {
        // A null course is not stored, but the callback or close still runs.
        if (course != null) App.getInstance().setCourseBean(course);
        if (callBack != null) {
            // For the PRE option the reported semester is null, even though UP was sent and saved.
            callBack.onSelected(this.selectedOption.grade, this.selectedOption.semester);
        } else if (_mActivity != null) {
            _mActivity.onBackPressed();
        }
    }

    /**
     * 保存年级和上下学期信息。
     */
    public void saveSelection() {
        // With no stored user info, a fresh UserInfoBean is used, and only its grade and semester
        // are set here.
        UserInfoBean info = App.getInstance().getUserInfo();
        if (info == null) {
            info = new UserInfoBean();
        }

        // Every option built by fillOptions has a grade; a null semester, as on the PRE option, is
        // saved as UP.
        GradeEnum gradeEnum = this.selectedOption.grade;
        SemesterEnum semesterEnum = this.selectedOption.semester == null ? SemesterEnum.UP : this.selectedOption.semester;

        // Levels are stored rather than enums, and initView parses the same int grade and semester
        // string back.
        info.grade = gradeEnum.getLevel();
        info.semester = semesterEnum.getLevel();
        App.getInstance().setUserInfo(info);
    }

    /**
     * onSelected carries the chosen grade and semester; onClose is called only from the close
     * button.
     */
    public interface OnCallBack {
        void onSelected(GradeEnum grade, SemesterEnum semester);

        void onClose();
    }

    private enum ItemStatus {
        INIT,
        SELECTED
    }

    /**
     * One grid item; the PRE option has a null semester.
     */
    private static class SelectOption {
        GradeEnum grade;
        SemesterEnum semester;

        public SelectOption() {
        }

        public SelectOption(GradeEnum grade, SemesterEnum semester) {
            this.grade = grade;
            this.semester = semester;
        }

        /**
         * The label is the grade name, then a space and the first character of the semester name,
         * except for PRE. A grade named G with a semester named Sx gives "G S". The adapters
         * compare these labels to find the selection.
         */
        public String toString() {
            String str = "";
            if (grade != null) str += grade.getName();
            if (semester != null && grade != GradeEnum.PRE) str += " " + semester.getName().substring(0, 1);
            return str;
        }
    }
}
