/*
 * Shows a read-only review of a finished quiz round: one pager page per recorded answer, holding
 * the question, its options marked with the user's picks and the right answers, and the analysis
 * text. The AnswerRecord is read from the arguments bundle before initView builds the pager, a
 * numbered tab strip tied to it, and the previous and next buttons. These controls share
 * currentPosition. Page changes reach onPageSelected, which stores the new index and calls
 * refreshTabs and refreshNavButtons, so the highlight and button states follow the pager. Pressing
 * next on the last page returns to the previous screen.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk.answer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.AnswerRecord;
import com.norvanex.app.app_xnyw.bean.PKBean;
import com.norvanex.app.app_xnyw.widget.PKSelectItem;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;
import com.lib.core.utils.FormatUtil;
import com.lib.core.utils.JsonUtils;
import com.lib.core.utils.ToastUtil;

import java.util.List;

public class PKAnswerFragment extends BaseFragment<PKAnswerPresenter, PKAnswerModel> implements PKAnswerContract.View {

    private static final String TAG = "PKAnswerFragment";
    /**
     * Read from the "answer_record" argument. initView and the adapter read answerList from it, so
     * it must be set before the view is built.
     */
    private AnswerRecord answerRecord;
    /**
     * Index of the page on screen. It starts at 0, so the first refresh highlights tab 1 and
     * disables the previous button.
     */
    private int currentPosition;
    @BindView(R.id.m_title)
    TitleHeaderBar mTitleHeaderBar;
    @BindView(R.id.m_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.m_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.m_prev_btn)
    Button mPrevBtn;
    @BindView(R.id.m_next_btn)
    Button mNextBtn;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        answerRecord = (AnswerRecord) bundle.getSerializable("answer_record");
    }

    @Override
    public void initPresenter() {
        mPresenter.attach(this, mModel);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_pk_answer;
    }

    @Override
    protected void initView() {
        mTitleHeaderBar.setCustomizedLeftView(R.layout.icon_back_white);
        mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        // Keeps every other page alive beside the current one, so each answer page is built once
        // and kept while the user moves around. With 5 answers the limit is 4.
        mViewPager.setOffscreenPageLimit(answerRecord.answerList.size() - 1);
        mViewPager.setAdapter(new AnswerPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes, tab taps and the navigation buttons all end here, which keeps
                // currentPosition in step with the pager.
                currentPosition = position;
                refreshTabs();
                refreshNavButtons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Creates one tab per adapter page, so the loop below can count on getTabAt(i) existing
        // for each answer. It has to run after setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
        List<AnswerRecord.AnswerItem> answerList = answerRecord.answerList;
        for (int i = 0; i < answerList.size(); i++) {
            AnswerRecord.AnswerItem answerItem = answerList.get(i);
            // Each tab gets a custom view: a button with the 1-based question number, and a
            // correct or wrong icon taken from the item's result. Only a result of 1 counts as
            // correct.
            View tabView = View.inflate(getContext(), R.layout.item_pk_answer_tab, null);
            Button button = tabView.findViewById(R.id.m_button);
            ImageView icon = tabView.findViewById(R.id.m_icon);
            button.setText(String.valueOf(i + 1));
            button.setBackgroundResource(R.drawable.radius_solid_ffffff_corners_72);
            button.setTextColor(getResources().getColor(R.color.color_59b2ff));
            if (answerItem.result == 1) {
                icon.setImageResource(R.mipmap.ic_pk_answer_tab_correct);
            } else {
                icon.setImageResource(R.mipmap.ic_pk_answer_tab_wrong);
            }
            mTabLayout.getTabAt(i).setCustomView(tabView);
            final int tabIndex = i;
            // The button covers the tab and takes the touch, so its listener selects the tab
            // itself. Selecting the tab moves the pager, which then calls onPageSelected.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTabLayout.getTabAt(tabIndex).select();
                }
            });
        }

        mPrevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition > 0) {
                    // Pre-decrementing means currentPosition already holds the target before the
                    // pager reports the change. On the first page the click does nothing.
                    mViewPager.setCurrentItem(--currentPosition);
                }
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last index the same button closes the review instead of moving on,
                // matching the label that refreshNavButtons sets there.
                if (currentPosition < answerRecord.answerList.size() - 1) {
                    mViewPager.setCurrentItem(++currentPosition);
                } else {
                    _mActivity.onBackPressed();
                }
            }
        });
        // Applies the starting highlight and button state, because onPageSelected is not called
        // for the page shown at start.
        refreshTabs();
        refreshNavButtons();
    }

    /**
     * Resets every tab button to the white unselected style, then paints the one at
     * currentPosition orange with white text. It depends on each tab having the custom view set in
     * initView.
     */
    private void refreshTabs() {
        // cancel checked item
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            Button button = mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.m_button);
            button.setBackgroundResource(R.drawable.radius_solid_ffffff_corners_72);
            button.setTextColor(getResources().getColor(R.color.color_59b2ff));
        }
        Button button = mTabLayout.getTabAt(currentPosition).getCustomView().findViewById(R.id.m_button);
        button.setBackgroundResource(R.drawable.radius_solid_ff7c00_corners_72);
        button.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Disables the previous button on the first page and switches the next button's label on the
     * last page, where a click leaves the screen. With a single answer both happen at once.
     */
    private void refreshNavButtons() {
        if (currentPosition <= 0) {
            mPrevBtn.setEnabled(false);
        } else {
            mPrevBtn.setEnabled(true);
        }
        if (currentPosition >= answerRecord.answerList.size() - 1) {
            mNextBtn.setText("我都学会啦");
        } else {
            mNextBtn.setText("下一题");
        }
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
     * Builds each answer page on demand from answerRecord.answerList. Pages are plain views added
     * to and removed from the container, and isViewFromObject matches them to their keys by
     * identity.
     */
    private class AnswerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return answerRecord.answerList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View answerView = View.inflate(getContext(), R.layout.fragment_pk_answer_item, null);
            TextView question = answerView.findViewById(R.id.m_pk_question_title);
            LinearLayout options = answerView.findViewById(R.id.m_pk_question_options);
            TextView content = answerView.findViewById(R.id.m_answer_content);
            AnswerRecord.AnswerItem answerItem = answerRecord.answerList.get(position);
            // questionData holds the quiz as JSON. It is parsed into PKBean.Quiz to get the
            // question text, option list, answer list and analysis.
            PKBean.Quiz quiz = JsonUtils.fromJson(answerItem.questionData, PKBean.Quiz.class);
            question.setText(FormatUtil.htmlToSpanned(quiz.questionText));
            List<String> quizOptions = quiz.options;
            // Adds one PKSelectItem per option, in order, so child i of options is option i.
            for (int i = 0; i < quizOptions.size(); i++) {
                String option = FormatUtil.toStringSafe(quizOptions.get(i));
                PKSelectItem tempOption = new PKSelectItem(getContext());
                tempOption.setIndex(i);
                tempOption.setText(option);
                options.addView(tempOption);
            }
            // userChoose and quiz.answers both give 1-based option numbers as strings, hence the
            // minus one in each child lookup. For example, userChoose "1,3" with answers ["1"]
            // marks option 1 as a right pick and option 3 as a wrong pick. An empty userChoose
            // splits into no entries and marks nothing.
            String[] chooses = TextUtils.split(answerItem.userChoose, ",");
            List<String> answers = quiz.answers;
            for (String choose : chooses) {
                PKSelectItem item = (PKSelectItem) options.getChildAt(Integer.parseInt(choose) - 1);
                // The comparison is between strings, so a pick counts only when written exactly as
                // it appears in quiz.answers.
                if (answers.contains(choose)) {
                    item.setUserResult(1, true);
                } else {
                    item.setUserResult(0, true);
                }
            }
            // Only an item whose result is not 1 also has its right options marked. A correctly
            // answered question shows just the user's own picks.
            if (answerItem.result != 1) {
                for (String answer : answers) {
                    PKSelectItem item = (PKSelectItem) options.getChildAt(Integer.parseInt(answer) - 1);
                    item.setStandardResult(1, true);
                }
            }
            content.setText(quiz.analysis);
            container.addView(answerView);
            return answerView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
