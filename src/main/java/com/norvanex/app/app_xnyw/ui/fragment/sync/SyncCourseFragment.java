/*
 * Shows three course tabs in a segmented tab bar that stays in step with a ViewPager, and reacts
 * to course data held in the App singleton. initView builds the pager at once when the cached
 * course has all three ids; otherwise it asks the presenter. The presenter's result comes back
 * through onCourseLoaded as an rxManager event, and that event calls setupPager. Picking a grade
 * in SelectGradeActivity repeats that fetch. Each tab change shows that tab's course notice dialog
 * and, on the third tab, schedules a delayed popup; currentTab is the state that both tab
 * listeners update.
 */
package com.norvanex.app.app_xnyw.ui.fragment.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.LaunchBean;
import com.norvanex.app.app_xnyw.ui.activity.grade.SelectGradeActivity;
import com.norvanex.app.app_xnyw.ui.activity.webview.WebViewFragment;
import com.norvanex.app.app_xnyw.ui.fragment.review.ReviewFragment;
import com.norvanex.app.app_xnyw.utils.UrlFactory;
import com.norvanex.app.app_xnyw.widget.dialog.AlertDialog;
import com.norvanex.app.app_xnyw.widget.dialog.AppPopupBuilder;
import com.lib.core.utils.CollectionUtils;
import com.lib.core.utils.ToastUtil;
import com.lib.core.view.NoticeBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SyncCourseFragment extends BaseFragment<SyncCoursePresenter, SyncCourseModel> implements SyncCourseContract.View {
    private final static String TAG = "SyncCourseFragment";

    @BindView(R.id.mTabLayout)
    SegmentTabLayout mTabLayout;

    @BindView(R.id.mTabViewPager)
    ViewPager mTabViewPager;

    @BindView(R.id.mBack)
    ImageView mBack;

    @BindView(R.id.mGradeSwitch)
    ImageView mGradeSwitch;

    /**
     * tabTitles and tabUrls are parallel arrays indexed by tab position 0 to 2, the same index
     * that currentTab and the pager use.
     */
    private String[] tabTitles;
    private String[] tabUrls;
    private int currentTab = 0;

    /**
     * Filled in matching order by onLaunchLoaded, so index i of both lists describes the same
     * notice.
     */
    private List<String> noticeTitles;
    private List<String> noticeContents;

    private LaunchBean launchData;

    /**
     * Created with the fragment, so popups posted from showReviewPopup run on the thread that
     * built it.
     */
    private final Handler handler = new Handler();
    /**
     * A single dialog reused across tab changes; showCourseContent creates it the first time it is
     * needed.
     */
    private AlertDialog contentDialog;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // An absent or empty page leaves currentTab at 0; otherwise tabIndexOf maps it, and the
        // result feeds the tab that initTabs and setupPager select.
        String page = bundle.getString("page");
        if(!TextUtils.isEmpty(page)){
            currentTab = tabIndexOf(page);
        }
    }

    @Override
    public void initPresenter() {
        mPresenter.attach(this, mModel);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sync_course;
    }

    @Override
    protected void initView() {
        noticeContents = new ArrayList<>();
        noticeTitles = new ArrayList<>();

        initTabs();

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
            }
        });

        mGradeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGradeSelector();
            }
        });


        // onCourseLoaded posts this event. Routing the course result through it lets the first
        // load build the pager and later loads refresh tab state through the same setupPager call.
        mRxManager.subscribe("rxManager_SyncCourseUpdate", new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                setupPager();
            }
        });

        CourseBean cache = App.getInstance().getCourseBean();


        // The cached course is usable only when all three course ids are present
        boolean loaded =
                (cache != null)
                &&
                (cache.previewCourseId != null)
                &&
                (cache.liveCourseId != null)
                &&
                (cache.reviewCourseId != null)
                ;


        // A complete cache skips the network. Otherwise the fetch is forced, which bypasses the
        // presenter's own cache check so that an incomplete cached course gets replaced.
        if(loaded){
            setupPager();
        } else {
            mPresenter.fetchCourse(true);
        }
    }

    private void initTabs() {

        tabTitles = new String[]{"预习", "直播", "复习"};
        tabUrls = new String[]{
                UrlFactory.previewListUrl(),
                UrlFactory.liveListUrl(),
                UrlFactory.reviewTab()
        };

        mTabLayout.setTabData(tabTitles);
        mTabLayout.setCurrentTab(currentTab);
        // Tab clicks move the pager and record the tab; the pager listener does the reverse, so
        // both paths end in updateTabState.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTabViewPager.setCurrentItem(position);
                currentTab = position;
                updateTabState();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }



    /**
     * Built once by setupPager and read by TabPagerAdapter; the size of this list, not tabTitles,
     * sets the page count.
     */
    List<Fragment> fragments;

    public void setupPager(){
        // The adapter doubles as a built-once flag. The first call creates the pages; every later
        // call, such as after a grade change, only runs refreshTabState.
        if(mTabViewPager.getAdapter() == null){
            fragments = new ArrayList<>();

            for(int i=0;i<tabUrls.length;i++) {
                String url = tabUrls[i];

                // A URL starting with http becomes a web page tab, the review tab key becomes a
                // native ReviewFragment, and any other value adds no page.
                if (url.startsWith("http")) {
                    WebViewFragment webViewFragment = WebViewFragment.newInstance(url, false,false,false,false,"",false);
                    fragments.add(webViewFragment);
                } else if (url.equals(UrlFactory.reviewTab())) {
                    ReviewFragment reviewFragment = new ReviewFragment();
                    fragments.add(reviewFragment);
                }
            }

            // With three tabs the limit is 2, so every page stays attached while the user swipes
            // between them.
            mTabViewPager.setOffscreenPageLimit(tabUrls.length - 1);
            mTabViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
            mTabViewPager.setCurrentItem(currentTab);

            mTabViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mTabLayout.setCurrentTab(position);
                    currentTab = position;
                    updateTabState();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Runs once for the starting tab, because the setCurrentItem call above happened
            // before this listener was added and fired no callback.
            updateTabState();
        } else {
            refreshTabState();
        }


    }

    /**
     * Returns the prebuilt fragments by position instead of creating new ones, with titles taken
     * from tabTitles by the same index.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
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
    public void onLaunchLoaded(LaunchBean launchBean) {
        // The lists are cleared first so a repeated launch result replaces the old notices instead
        // of adding to them; a null bean or an empty notice list leaves them empty.
        noticeContents.clear();
        noticeTitles.clear();

        launchData = launchBean;

        if(launchData !=null && !CollectionUtils.isEmpty(launchBean.notice)){
            for(NoticeBean notice:launchBean.notice){
                noticeTitles.add(notice.title);
                noticeContents.add(notice.content);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message on this handler, not just one.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void openGradeSelector() {
        // onActivityResult matches request code 2001, and only an OK result from the grade screen
        // reloads the course.
        startActivityForResult(SelectGradeActivity.class, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == 2001 && resultCode == Activity.RESULT_OK){
            reloadCourse();
        }
    }

    public void reloadCourse(){
        // Forced so the presenter skips its cached course and requests again with the grade and
        // semester in the current user info.
        mPresenter.fetchCourse(true);
    }


    @Override
    public void onCourseLoaded(CourseBean courseBean) {
        // Does not read courseBean; setupPager and showCourseContent get the new course from App,
        // where the presenter stored it before calling here.
        mRxManager.post("rxManager_SyncCourseUpdate","");
    }

    /**
     * updateTabState and refreshTabState run the same two steps. The first follows a tab change or
     * the first pager build; the second follows a course reload on an existing pager.
     */
    private void updateTabState(){
        showReviewPopup();
        showCourseContent();
    }

    private void refreshTabState(){
        showReviewPopup();
        showCourseContent();
    }

    private void showReviewPopup(){
        // Each arrival on tab 2 queues its own popup, so switching away and back within a second
        // queues another one.
        if(currentTab == 2){
            // Shown one second after landing on the review tab; onDestroy drops it if the screen
            // closes first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppPopupBuilder.loadAndShow(
                            getContext(),
                            mRxManager,
                            "https://portal.example/review",
                            ""
                    );
                }
            },1000);
        }
    }

    private void showCourseContent(){


        // Read fresh on each call so a reload from the grade screen is reflected; with no course,
        // nothing is shown.
        CourseBean courseBean = App.getInstance().getCourseBean();

        if(courseBean != null) {
            if(contentDialog == null){
                contentDialog = new AlertDialog(getContext());
            }

            // Tabs 0, 1 and 2 show the preview, live and review content. Empty content shows no
            // dialog, and any other index does nothing.
            switch (currentTab){
                case 0:
                    if(!TextUtils.isEmpty(courseBean.previewCourseContent)){
                        contentDialog.setTitle("课程准备中...").setMessage(courseBean.previewCourseContent);
                        contentDialog.show();
                    }
                    break;
                case 1:
                    if(!TextUtils.isEmpty(courseBean.liveCourseContent)){
                        contentDialog.setTitle("课程准备中...").setMessage(courseBean.liveCourseContent);
                        contentDialog.show();
                    }
                    break;
                case 2:
                    if(!TextUtils.isEmpty(courseBean.reviewCourseContent)){
                        contentDialog.setTitle("课程准备中...").setMessage(courseBean.reviewCourseContent);
                        contentDialog.show();
                    }
                    break;
            }
        }
    }

    /**
     * Maps a tab key to 0, 1 or 2; a key that matches none of the three falls back to 0, the first
     * tab.
     */
    private int tabIndexOf(String url){
        int index = 0;

        if(url.equals(UrlFactory.previewTab())){
            index = 0;
        } else if(url.equals(UrlFactory.liveTab())){
            index = 1;
        } else if(url.equals(UrlFactory.reviewTab())) {
            index = 2;
        }

        return index;
    }
}
