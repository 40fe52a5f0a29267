/*
 * Shows the outcome of a quiz round: the user's avatar, a star rating out of three, a scaled
 * score, and a pass or fail seal with a sound. It also offers buttons to review answers, retry or
 * continue, and share. All data arrives in the arguments bundle, read in getBundleExtras before
 * initView, and stars decides the branch, with fewer than three meaning failure. The host activity
 * must be a PKActivity: its getNextPeriod supplies the next lesson after a pass, and its ids are
 * updated before the next quiz screen replaces this one. The sound started in initView is released
 * in onDestroy.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk.rank;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.AnswerRecord;
import com.norvanex.app.app_xnyw.bean.ShareWeb;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.enums.ShareMediaEnum;
import com.norvanex.app.app_xnyw.ui.activity.review.PKActivity;
import com.norvanex.app.app_xnyw.ui.fragment.review.adapter.ReViewHolderData;
import com.norvanex.app.app_xnyw.ui.fragment.review.pk.PKFragment;
import com.norvanex.app.app_xnyw.ui.fragment.review.pk.answer.PKAnswerFragment;
import com.norvanex.app.app_xnyw.utils.UrlFactory;
import com.norvanex.app.app_xnyw.widget.StarsItemView;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;
import com.norvanex.app.app_xnyw.widget.dialog.ShareDialog;
import com.lib.core.utils.JsonUtils;
import com.lib.core.utils.ToastUtil;
import com.lib.core.view.CircleImageView;

public class PKRankFragment extends BaseFragment<PKRankPresenter, PKRankModel> implements PKRankContract.View {

    private static final String TAG = "PKRankFragment";
    @BindView(R.id.m_rank_header)
    TitleHeaderBar mPKRankHeader;
    @BindView(R.id.m_pk_rank_avatar)
    CircleImageView mPKRankAvatar;
    @BindView(R.id.m_pk_rank_avatar_bg)
    ImageView mPKRankAvatarBg;
    @BindView(R.id.m_pk_rank_stars)
    StarsItemView mPKRankStars;
    @BindView(R.id.m_pk_rank_star_bg)
    ImageView mPKRankStarBg;
    @BindView(R.id.m_pk_rank_seal)
    ImageView mPKRankSeal;
    @BindView(R.id.m_pk_rank_title)
    TextView mPKRankTitle;
    @BindView(R.id.m_pk_rank_tip)
    TextView mPKRankTip;
    @BindView(R.id.m_pk_rank_answer_record)
    TextView mPKRankAnswerRecord;
    @BindView(R.id.m_pk_rank_back)
    ImageView mPKRankBack;
    @BindView(R.id.m_pk_rank_confirm)
    TextView mPKRankConfirm;
    @BindView(R.id.m_pk_rank_share)
    ImageView mPKRankShare;

    private int courseId;
    private int specialId;
    private int lessonPeriodId;
    private int score;
    private int stars;
    private AnswerRecord answerRecord;
    /**
     * Holds the fail or success sound started in initView. It is kept as a field so onDestroy can
     * stop and release it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set when the success branch asks the host for a next period, and set again when confirm is
     * clicked.
     */
    private boolean noPkData;
    /**
     * Stars needed to pass. It is both the star widget's total and the pass threshold in initView
     * and in the confirm handler.
     */
    private final int starTotal = 3;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        courseId = bundle.getInt("course_id");
        specialId = bundle.getInt("special_id");
        lessonPeriodId = bundle.getInt("lesson_period_id");
        score = bundle.getInt("score");
        stars = bundle.getInt("stars");
        answerRecord = (AnswerRecord) bundle.getSerializable("answer_record");
    }

    @Override
    public void initPresenter() {
        mPresenter.attach(this, mModel);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_pk_rank;
    }

    @Override
    protected void initView() {
        mPKRankHeader.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        // Stays null when the user is logged out or has no user info, and Glide then shows the
        // error image.
        String avatarUrl = null;
        if (App.getInstance().isLoggedIn()) {
            UserInfoBean userInfoBean = App.getInstance().getUserInfo();
            if (userInfoBean != null) {
                avatarUrl = userInfoBean.avatar;
            }
        }
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_xiaoniu);
        Glide.with(this).load(avatarUrl).apply(options).into(mPKRankAvatar);

        mPKRankStars.setStarCount(starTotal);
        mPKRankStars.setStarSelectedCount(stars);
        mPKRankStars.setStarResource(R.drawable.selector_pk_rank_star);
        mPKRankStars.notifyDataChanged(true, true);

        // Divides the raw score by 0.67, multiplies by 100 and rounds up. A score of 2 gives about
        // 298.5, shown as 299.
        int displayScore = (int) Math.ceil(score / 0.67 * 100.0);

        mPKRankTitle.setText(String.valueOf(displayScore));
        // Fewer than starTotal stars means failure: blue styling, a hidden avatar background, the
        // fail seal, the retry label and the fail sound.
        if (stars < starTotal) {
            mPKRankTip.setText("挑战失败了呦~下次会更好的");
            mPKRankSeal.setImageResource(R.mipmap.ic_pk_rank_fail);
            mPKRankConfirm.setText("重新挑战");
            mPKRankAvatar.setBackground(getResources().getDrawable(R.drawable.radius_gradient_oval_2890f6));
            mPKRankAvatarBg.setVisibility(View.INVISIBLE);
            mPKRankStarBg.setImageResource(R.mipmap.ic_pk_rank_star_bg_blue);
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.mission_fail);
            mediaPlayer.start();
        } else {
            mPKRankTip.setText("呀~挑战成功了呢！距离成功又进了一步喽~");
            mPKRankSeal.setImageResource(R.mipmap.ic_pk_rank_success);
            // Casts the host to PKActivity. Whether it has a next period decides which of two
            // labels the confirm button gets.
            PKActivity container = (PKActivity) _mActivity;
            ReViewHolderData nextPeriod = container.getNextPeriod();
            noPkData = nextPeriod == null;
            if (noPkData) {
                mPKRankConfirm.setText("回到首页");
            } else {
                mPKRankConfirm.setText("继续闯关");
            }
            mPKRankAvatar.setBackground(getResources().getDrawable(R.drawable.radius_gradient_oval_ffc418));
            mPKRankStarBg.setImageResource(R.mipmap.ic_pk_rank_star_bg_red);
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.mission_complete);
            mediaPlayer.start();
        }
        // Animates the seal to full opacity and normal scale from whatever alpha and scale it
        // starts with.
        mPKRankSeal.animate().alpha(1f).scaleX(1f).scaleY(1f).withLayer().start();

        mPKRankAnswerRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Log.d(TAG, JsonUtils.toJson(answerRecord));
                // Passes the same record under the key that PKAnswerFragment reads in
                // getBundleExtras.
                bundle.putSerializable("answer_record", answerRecord);
                PKAnswerFragment fragment = new PKAnswerFragment();
                fragment.setArguments(bundle);
                start(fragment);
            }
        });
        mPKRankBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        mPKRankConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure, confirm replaces this screen with a new PKFragment for the same
                // course, special and lesson period ids.
                if (stars < starTotal) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", courseId);
                    bundle.putInt("special_id", specialId);
                    bundle.putInt("lesson_period_id", lessonPeriodId);
                    PKFragment pkFragment = new PKFragment();
                    pkFragment.setArguments(bundle);
                    replaceFragment(pkFragment, false);
                } else {
                    PKActivity container = (PKActivity) _mActivity;
                    // The next period is fetched again at click time, not reused from initView.
                    ReViewHolderData nextPeriod = container.getNextPeriod();
                    noPkData = nextPeriod == null;
                    if (noPkData) {
                        _mActivity.onBackPressed();
                    } else {
                        // The host's ids move to the next period before the new quiz screen
                        // starts, so both hold the same ids.
                        container.setCourseId(nextPeriod.courseId);
                        container.setSpecialId(nextPeriod.specialId);
                        container.setLessonPeriodId(nextPeriod.lessonPeriodId);
                        Bundle bundle = new Bundle();
                        bundle.putInt("course_id", nextPeriod.courseId);
                        bundle.putInt("special_id", nextPeriod.specialId);
                        bundle.putInt("lesson_period_id", nextPeriod.lessonPeriodId);
                        PKFragment pkFragment = new PKFragment();
                        pkFragment.setArguments(bundle);
                        replaceFragment(pkFragment, false);
                    }
                }
            }
        });
        mPKRankShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user's app user id is added as a user_id query parameter, for
                // example registerUrl followed by ?user_id=42. Otherwise the link is used as it
                // is.
                String link = UrlFactory.registerUrl();
                if (App.getInstance().isLoggedIn()) {
                    link = link + "?user_id=" + App.getInstance().getAppUserId();
                }

                ShareWeb shareWeb = new ShareWeb();
                shareWeb.setTitle("学语文上青禾课堂");
                shareWeb.setDescription("同步预习保进度、直播互动氛围足、复习pk趣味强");
                shareWeb.setThumbResource(R.mipmap.ic_share);
                shareWeb.setUrl(link);
                // Each tap makes a new builder and stores it in shareBuilder before showing the
                // dialog.
                shareBuilder = new ShareDialog.Builder(_mActivity)
                        .setShareMedias(ShareMediaEnum.WEIXIN,
                                ShareMediaEnum.WEIXIN_CIRCLE,
                                ShareMediaEnum.QQ,
                                ShareMediaEnum.QZONE)
                        .setShareBase(shareWeb);
                shareBuilder.show();
            }
        });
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
     * Builder of the most recent share dialog; only the share button sets it.
     */
    private ShareDialog.Builder shareBuilder;

    @Override
    public void onDestroy() {
        // Null if initView never ran. Both branches of initView create a player, so when it did
        // run, that player is stopped and released here.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
