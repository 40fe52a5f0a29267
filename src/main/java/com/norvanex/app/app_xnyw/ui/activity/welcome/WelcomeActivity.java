/*
 * Shows a three page intro of full screen images in a ViewPager; tapping the last page sends the
 * user on and closes this screen. initData builds the id list, initViewPager turns each id into an
 * ImageView, and the adapter hands those same views to the pager. The next screen depends on login
 * state: grade selection when logged in, otherwise login. The activity is attached to its
 * presenter together with the model in initView.
 */
package com.norvanex.app.app_xnyw.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.ui.activity.grade.SelectGradeActivity;
import com.norvanex.app.app_xnyw.ui.activity.login.LoginActivity;
import com.lib.core.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity<WelcomePresenter, WelcomeModel> implements WelcomeContract.View {

    @BindView(R.id.m_banner)
    Banner mBanner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @BindView(R.id.m_view_pager)
    ViewPager mViewPager;

    /**
     * Image resources in page order; its size decides both the page count and which position
     * counts as the last.
     */
    List<Integer> imageIds;
    /**
     * One prebuilt view per image id, reused by the adapter rather than created per page.
     */
    private List<ImageView> imageViews;
    private static final String TAG = "WelcomeActivity";

    @Override
    public void initView() {
        // Links this activity as the view, together with the model, to the presenter held by the
        // base class.
        presenter.attach(this, model);

    }

    @Override
    public void initData() {
        imageIds = new ArrayList<>();
        imageIds.add(R.mipmap.ic_welcome_1);
        imageIds.add(R.mipmap.ic_welcome_2);
        imageIds.add(R.mipmap.ic_welcome_3);
        initViewPager();
    }

    /**
     * 引导页
     */
    private void initViewPager() {
        imageViews = new ArrayList<>();
        for (Integer id : imageIds) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(id);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // -1 is MATCH_PARENT, so each image fills the page both ways and CENTER_CROP trims the
            // overflow.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            imageViews.add(imageView);
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        // With three images the limit is 2, so from any page both other pages are kept and none is
        // destroyed while swiping.
        mViewPager.setOffscreenPageLimit(imageIds.size() - 1);
        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void stopLoading() {
        hideLoading();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showShortToast(message);
    }

    /**
     * 自定义的ViewPager适配器
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The stored view for this position is added and returned as the page key, which
            // isViewFromObject checks by identity.
            container.addView(imageViews.get(position));
            View view = imageViews.get(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the last page reacts: with three images that is position 2, and taps on
                    // pages 0 and 1 do nothing.
                    if (position == getCount() - 1) {
                        if (App.getInstance().isLoggedIn()) {
                            Intent intent = new Intent();
                            // 设置intent的源Context，以及目标Activity的class
                            intent.setClass(getApplicationContext(),
                                    SelectGradeActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(),
                                    LoginActivity.class);
                            startActivity(intent);
                        }
                        // Finishing after the start takes the intro off the back stack, so Back
                        // from the next screen does not return here.
                        finish();
                    }
                }
            });
            return view;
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

    /**
     * Banner click handler with the same rule as the pager: a click at the last image index opens
     * grade selection or login, then finishes the activity.
     */
    static class BannerClickListener implements OnBannerListener {
        WelcomeActivity activity;

        BannerClickListener(final WelcomeActivity activity) {
            super();
            this.activity = activity;
        }

        public void OnBannerClick(final int position) {
            if (position == this.activity.imageIds.size() - 1) {
                if (App.getInstance().isLoggedIn()) {
                    final Intent intent = new Intent();
                    intent.setClass(this.activity.getApplicationContext(), SelectGradeActivity.class);
                    this.activity.startActivity(intent);
                }
                else {
                    final Intent intent = new Intent();
                    intent.setClass(this.activity.getApplicationContext(), LoginActivity.class);
                    this.activity.startActivity(intent);
                }
                this.activity.finish();
            }
        }
    }
}
