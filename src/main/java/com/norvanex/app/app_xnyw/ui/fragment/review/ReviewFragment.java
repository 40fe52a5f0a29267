/*
 * Shows a review course as one scrolling list and opens a PK screen for a tapped lesson. initView
 * wires the RecyclerView and adapter, asks the presenter for the course, and reloads it whenever a
 * course sync or star update event arrives. Each load ends in showReviewCourse, which flattens the
 * course into periodItems as a header, then a title item and lesson items per special, then a
 * footer, and can smooth-scroll to the last studied lesson. startPKActivity then reads periodItems
 * to pass the tapped lesson's ids and every lesson item to PKActivity.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review;

import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.ReviewCourse;
import com.norvanex.app.app_xnyw.ui.activity.review.PKActivity;
import com.norvanex.app.app_xnyw.ui.fragment.review.adapter.ReViewHolderData;
import com.norvanex.app.app_xnyw.ui.fragment.review.adapter.ReviewItemAdapter;
import com.norvanex.app.app_xnyw.widget.TopSmoothScroller;
import com.lib.core.utils.FormatUtil;
import com.lib.core.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ReviewFragment extends BaseFragment<ReviewPresenter, ReviewModel> implements ReviewContract.View {

    @BindView(R.id.m_root_view)
    ConstraintLayout mRootView;
    @BindView(R.id.m_course_stars)
    TextView mCourseStars;
    @BindView(R.id.m_course_progress)
    TextView mCourseProgress;
    @BindView(R.id.m_recycle_view)
    RecyclerView mRecycleView;

    /**
     * Renders periodItems; its item click callback is the only route into startPKActivity.
     */
    private ReviewItemAdapter<ReviewItemAdapter.ViewHolder> adapter;
    /**
     * Rebuilt from scratch on every showReviewCourse; null before the first load, and clicks can
     * only arrive after the adapter has received this list.
     */
    private List<ReViewHolderData> periodItems = null;
    private final Handler handler = new Handler();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_review;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model, which loadCourse and its callbacks use.
        mPresenter.attach(this, mModel);
    }

    @Override
    protected void initView() {
        // This layout manager is cast back to LinearLayoutManager when scrolling to the last
        // studied lesson.
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ReviewItemAdapter<>(getContext());
        mRecycleView.setAdapter(adapter);
        // The first load asks to scroll to the last studied lesson.
        mPresenter.loadCourse(true);
        adapter.setCallBack(new ReviewItemAdapter.OnCallBack() {
            @Override
            public void onItemClick(ReViewHolderData data) {
                startPKActivity(data);
            }
        });
        //监听课程更新
        mRxManager.subscribe("rxManager_SyncCourseUpdate", new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Any course sync event reloads the course and scrolls to the last studied lesson
                // again; the event payload is ignored.
                mPresenter.loadCourse(true);
            }
        });
        // Star updates trigger the same full reload, so the star total and progress text refresh
        // too.
        mRxManager.subscribe("rxManager_ReviewStarUpdate", new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mPresenter.loadCourse(true);
            }
        });
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public void showReviewCourse(ReviewCourse reviewCourse, boolean scrollToLastStudy) {
        // The header shows the course star total and the studied and total lesson counts, for
        // example 12/40.
        mCourseStars.setText(String.valueOf(reviewCourse.star));
        mCourseProgress.setText("已学习: " + reviewCourse.studiedLessonNums + "/" + reviewCourse.lessonNums + "课时");
        periodItems = new ArrayList<>();
        // Position 0 is always the header item, viewType 0.
        ReViewHolderData bannerData = new ReViewHolderData();
        bannerData.viewType = 0;
        periodItems.add(bannerData);
        List<ReviewCourse.Special> specialList = reviewCourse.specialList;
        // Counts lessons across all specials and is never reset per special, so lesson styling
        // alternates through the whole list.
        int lessonPerPeriodIndex = -1;
        // specialList and each lessonList must be non-null; an empty special still adds its title
        // item.
        for (int i = 0; i < specialList.size(); i++) {
            ReviewCourse.Special special = specialList.get(i);

            //PERIOD TITLE
            ReViewHolderData viewData = new ReViewHolderData();
            viewData.viewType = 1;
            viewData.sectionName = special.specialName;
            periodItems.add(viewData);

            //PERIOD LESSON ITEMS
            List<ReviewCourse.Lesson> lessonList = special.lessonList;
            for (int j = 0; j < lessonList.size(); j++) {
                ReviewCourse.Lesson lesson = lessonList.get(j);
                CourseBean courseBean = App.getInstance().getCourseBean();
                // j restarts at 0 for each special, so the padded lesson number restarts from 1 in
                // every special.
                String lessonPadLeft = FormatUtil.padLeft(String.valueOf(j + 1), "0", 3);

                lessonPerPeriodIndex++;

                ReViewHolderData lessonData = new ReViewHolderData();
                // An even running index gives viewType 4 and an odd one gives 2; for example,
                // specials with 2 and 1 lessons yield 4, 2, then 4 for the third lesson.
                lessonData.viewType = ((lessonPerPeriodIndex % 2 == 0) ? 4 : 2);
                lessonData.periodTitle = "第" + lessonPadLeft + "关";
                lessonData.periodName = lesson.title;
                // The lesson's index within its special and that special's size.
                lessonData.periodIndex = j;
                lessonData.periodCount = lessonList.size();
                // Comes from App's CourseBean, the same source the presenter used to request this
                // course.
                lessonData.courseId = courseBean.reviewCourseId;
                lessonData.specialId = special.specialId;
                lessonData.lessonPeriodId = lesson.lessonPeriodId;
                // Only the final lesson of the final special is flagged; if the last special has
                // no lessons, no item is flagged.
                if (i == specialList.size() - 1 && j == lessonList.size() - 1) { //最后一节课
                    lessonData.lastPeriod = true;
                }
                lessonData.starSelectedCount = lesson.stars;
                periodItems.add(lessonData);
            }
        }

        //BOTTOM ITEM
        ReViewHolderData endData = new ReViewHolderData();
        // The footer is always the final item, after all lessons.
        endData.viewType = 6;
        periodItems.add(endData);
        //UPDATE ADAPTER
        adapter.setData(periodItems);
        // A full refresh, since the whole list was replaced.
        adapter.notifyDataSetChanged();
        //如果在本界面打开切没有滚动到指定的关卡，则恢复到第一关
        if (scrollToLastStudy) {
            Integer lastStudyLessonPeriodId = reviewCourse.lastStudyLessonPeriodId;
            // A null or non-positive id scrolls back to the top; a positive id that matches no
            // item leaves the scroll position alone.
            if (lastStudyLessonPeriodId != null && lastStudyLessonPeriodId > 0) {
                for (int i = 0; i < periodItems.size(); i++) {
                    ReViewHolderData holderData = periodItems.get(i);
                    // Matches by lesson period id; the first match wins, and titles, header and
                    // footer have a null lessonPeriodId.
                    if (null != holderData.lessonPeriodId && holderData.lessonPeriodId.equals(lastStudyLessonPeriodId)) {

                        // The cast relies on the LinearLayoutManager set in initView.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycleView.getLayoutManager();
                        if (layoutManager == null)
                            return;
                        // The target is the matched adapter position i, which also counts header
                        // and title items; for example, the first lesson of the first special is
                        // at position 2.
                        TopSmoothScroller smoothScroller = new TopSmoothScroller(getContext());
                        smoothScroller.setTargetPosition(i);
                        layoutManager.startSmoothScroll(smoothScroller);
                        return;
                    }
                }
            } else
                mRecycleView.smoothScrollToPosition(0);
        }
    }

    /**
     * 启动pk等级
     */
    public void startPKActivity(ReViewHolderData data) {
        // Collects only lesson items (viewType 4 or 2), in list order, dropping the header, titles
        // and footer.
        ArrayList<ReViewHolderData> itemsList = new ArrayList<>();
        for (ReViewHolderData itemData : periodItems) {
            if (itemData.viewType == 4 || itemData.viewType == 2) {
                itemsList.add(itemData);
            }
        }
        Bundle bundle = new Bundle();
        // putInt unboxes, so a null id on the tapped item throws here.
        bundle.putInt("course_id", data.courseId);
        bundle.putInt("special_id", data.specialId);
        bundle.putInt("lesson_period_id", data.lessonPeriodId);
        // ReViewHolderData must be Parcelable for this call to compile; the whole lesson list is
        // sent along with the tapped item's ids.
        bundle.putParcelableArrayList("period_list", itemsList);

        startActivity(PKActivity.class, bundle);
    }
}
