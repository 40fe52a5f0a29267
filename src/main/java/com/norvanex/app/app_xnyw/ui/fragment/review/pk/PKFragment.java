/*
 * Runs a timed quiz duel between the signed-in user and a robot opponent, from a staged intro
 * through the question rounds to submitting results and opening the rank screen. initView starts a
 * simulated matching delay and two presenter requests at the same time. tryStartBattle is called
 * from each of the three completions and goes on only once the match flag, the robot data and the
 * quiz data are all present. Each round renders options and starts a 90-tick timer. The user
 * answers by tapping and the robot answers on its own delay, and settleRound closes the round and
 * schedules what comes next. Shared state lives in pkData (question index, each side's
 * per-question records and scores), in the handler's posted callbacks and in the two media
 * players.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.constraint.ConstraintLayout;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.AnswerRecord;
import com.norvanex.app.app_xnyw.bean.LearnDataBean;
import com.norvanex.app.app_xnyw.bean.PKBean;
import com.norvanex.app.app_xnyw.bean.PKDataBean;
import com.norvanex.app.app_xnyw.bean.QuizRobotBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.listener.AnimationEndListener;
import com.norvanex.app.app_xnyw.listener.AnimatorEndListener;
import com.norvanex.app.app_xnyw.ui.fragment.review.pk.rank.PKRankFragment;
import com.norvanex.app.app_xnyw.utils.RandomUtils;
import com.norvanex.app.app_xnyw.widget.PKManItem;
import com.norvanex.app.app_xnyw.widget.PKSelectItem;
import com.norvanex.app.app_xnyw.widget.dialog.ConfirmDialog;
import com.lib.core.utils.FormatUtil;
import com.lib.core.utils.JsonUtils;
import com.lib.core.utils.RxHelper;
import com.lib.core.utils.ToastUtil;
import com.lib.core.view.CircleImageView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PKFragment extends BaseFragment<PKPresenter, PKModel> implements PKContract.View {

    /**
     * Boxed ids read from the arguments and unboxed again when they are passed to the rank screen
     * and the learn-data record.
     */
    private Integer      courseId;
    private Integer      specialId;
    private Integer      lessonPeriodId;

    /**
     * Robot profiles. Entry 0 supplies the opponent's name and avatar, and the entry at
     * pkData.index supplies that round's speed and rate. It stays null until showRobotQuiz, and
     * tryStartBattle waits for it.
     */
    private QuizRobotBean quizRobotData;
    /**
     * Built only in submitResult and passed to the rank screen, so it is still null if
     * onFinishSuccess runs before submitResult.
     */
    private AnswerRecord  answerRecord;
    private PKDataBean     pkData;     // PK数据
    /**
     * Also a gate for tryStartBattle. Its quiz size gives the question total and, times 100, the
     * maximum score used for stars.
     */
    private PKBean         pkBean;

    /**
     * The header bar is revealed by showHeader. It holds both avatars and animated scores, the
     * crowns that settleRound toggles, and the timeout text and progress bar that every timer tick
     * refreshes.
     */
    @BindView(R.id.m_pk_header)
    ConstraintLayout mPKHeader;
    @BindView(R.id.m_pk_user_avatar)
    CircleImageView  mPKUserAvatar;
    @BindView(R.id.m_pk_user_score)
    TextView mPKUserScore;
    @BindView(R.id.m_pk_robot_avatar)
    CircleImageView mPKRobotAvatar;
    @BindView(R.id.m_pk_robot_score)
    TextView mPKRobotScore;
    @BindView(R.id.m_pk_user_crown)
    ImageView mPKUserCrown;
    @BindView(R.id.m_pk_robot_crown)
    ImageView mPKRobotCrown;
    @BindView(R.id.m_pk_timeout)
    TextView mTimeout;
    @BindView(R.id.m_pk_timeout_progress)
    ProgressBar mPKTimeoutProgress;

    /**
     * The children of the options container are PKSelectItem views, one per option in list order.
     * robotAnswer and settleRound cast every child to PKSelectItem and treat child i as option
     * number i+1.
     */
    @BindView(R.id.m_content)
    ConstraintLayout mContent;
    @BindView(R.id.m_pk_questions)
    ScrollView       mPKQuestions;
    @BindView(R.id.m_pk_question_title)
    TextView         mQuestionTitle;
    @BindView(R.id.m_pk_question_options)
    LinearLayout     mPKQuestionOptions;
    @BindView(R.id.m_pk_question_footer_index)
    TextView         mPKQuestionFooterIndex;
    @BindView(R.id.m_pk_question_footer_total)
    TextView         mPKQuestionFooterTotal;

    /**
     * The matching layout shows both player items and the swords during the intro. hideMatchLayout
     * removes it.
     */
    @BindView(R.id.m_pk_match)
    ConstraintLayout mPKMatch;
    @BindView(R.id.m_user)
    PKManItem        mUser;
    @BindView(R.id.m_robot)
    PKManItem        mRobot;
    @BindView(R.id.m_pk_matching_tip)
    TextView         mPKMatchingTip;
    @BindView(R.id.m_pk_sword_left)
    ImageView        mPKSwordLeft;
    @BindView(R.id.m_pk_sword_right)
    ImageView        mPKSwordRight;
    @BindView(R.id.m_back)
    ImageView        mBack;

    /**
     * An overlay that shows the prepare countdown before the first question only.
     */
    @BindView(R.id.m_pk_prepare)
    ConstraintLayout mPKPrepare;
    @BindView(R.id.m_pk_prepare_text)
    TextView         mPKPrepareText;

    /**
     * A banner that drops in with a spring before each stage. Its text is set to the warm-up or
     * the advanced label.
     */
    @BindView(R.id.m_plate)
    ConstraintLayout mPlate;
    @BindView(R.id.m_plate_text)
    TextView         mPlateText;

    /**
     * Raw sound resource lists filled by initSounds. RandomUtils.randomItem picks one entry from
     * them for the music and for each follow-up cheer.
     */
    private List<Integer>  bgmIds;
    private List<Integer>  correctSoundIds;
    private List<Integer>  wrongSoundIds;
    /**
     * The single slot for the current sound effect. onOptionSelected releases whatever it holds
     * before storing a new player, and the completion listeners swap a follow-up sound into it.
     */
    private MediaPlayer    effectPlayer;
    /**
     * Looping background music, created in initSounds, paused and resumed with the fragment and
     * released in onDestroy.
     */
    private MediaPlayer    bgmPlayer;

    /**
     * Set by the simulated matching delay. This is one of the three conditions tryStartBattle
     * waits for.
     */
    private boolean        matchFound = false;
    /**
     * Every delayed step (match delay, stage transitions, robot answer, next question) is posted
     * here, so onDestroy can remove them all with one call.
     */
    private final Handler handler    = new Handler();
    /** The robot's delayed answer to the current question, while it is pending. */
    private Runnable robotAnswerTask;
    /**
     * The current question's timer. It is kept in its own field, besides being added to
     * mRxManager, so that settleRound can dispose this timer alone.
     */
    private Disposable     countdownDisposable;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_pk;
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so an absent id becomes 0, not null. The same
     * three keys are written back in onFinishSuccess.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        // 课程ID
        courseId = extras.getInt("course_id");
        // 专题ID
        specialId = extras.getInt("special_id");
        // 课时ID
        lessonPeriodId = extras.getInt("lesson_period_id");
    }

    @Override
    public void initPresenter() {
        // Links this view and the model to the presenter that initView's requests and submitResult
        // go through.
        mPresenter.attach(this, mModel);
    }


    @Override
    protected void initView() {
        // Created before the requests are issued, because showPkData writes the quiz bean and
        // total into it.
        pkData = new PKDataBean();
        // The matching animation and its delay start while both requests are in flight. Whichever
        // of the three finishes last lets tryStartBattle proceed.
        startMatching();
        mPresenter.requestRobotQuiz(specialId, lessonPeriodId);
        mPresenter.requestPkData(courseId, specialId, lessonPeriodId);

        // The back arrow goes through the activity's own back handling instead of closing anything
        // directly. The null check covers a detached fragment.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_mActivity != null) {
                    _mActivity.onBackPressed();
                }
            }
        });

        // Sounds are set up last, and the background music starts as soon as they are.
        initSounds();
    }

    /**
     * 初始化音频
     */
    private void initSounds() {
        // The three lists are rebuilt on every call, so repeated calls do not duplicate entries.
        bgmIds = new ArrayList<>();
        correctSoundIds = new ArrayList<>();
        wrongSoundIds = new ArrayList<>();

        bgmIds.add(R.raw.pk_bgm_ferris_wheel);
        bgmIds.add(R.raw.pk_bgm_train);

        correctSoundIds.add(R.raw.pk_correct_not_bad1);
        correctSoundIds.add(R.raw.pk_correct_not_bad2);
        correctSoundIds.add(R.raw.pk_correct_nice1);
        correctSoundIds.add(R.raw.pk_correct_nice2);
        correctSoundIds.add(R.raw.pk_correct_excellent1);
        correctSoundIds.add(R.raw.pk_correct_excellent2);
        correctSoundIds.add(R.raw.pk_correct_awesome1);
        correctSoundIds.add(R.raw.pk_correct_awesome2);

        wrongSoundIds.add(R.raw.pk_inspire_be_better1);
        wrongSoundIds.add(R.raw.pk_inspire_be_better2);
        wrongSoundIds.add(R.raw.pk_inspire_work_harder1);
        wrongSoundIds.add(R.raw.pk_inspire_work_harder2);


        // 播放背景音乐
        bgmPlayer = MediaPlayer.create(getContext(), RandomUtils.randomItem(bgmIds));
        // Music plays at half volume on both channels and loops until onPause pauses it or
        // onDestroy stops it.
        bgmPlayer.setVolume(0.5f, 0.5f);
        bgmPlayer.setLooping(true);
        bgmPlayer.start();
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }


    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * 开始匹配
     */
    public void startMatching() {
        // Shows the user's own item in matching mode. Missing user info falls back to an empty
        // name and avatar.
        try {
            // 自己
            UserInfoBean user = App.getInstance().getUserInfo();
            String name = user != null?FormatUtil.toStringSafe(user.name): "";
            String avatar = user != null?FormatUtil.toStringSafe(user.avatar): "";
            // setName returns the item, which lets setAvatar chain on the same call.
            mUser.setName(name).setAvatar(avatar);
            mUser.startMatching();

            // 显示匹配布局
            mPKMatch.setVisibility(View.VISIBLE);
            // 匹配中提示
            mPKMatchingTip.setText("正在为你匹配对手...");

            // 2～3秒后匹配到
            handler.postDelayed(new Runnable() {
                // The delay is 2000 plus nextDouble()*1000 truncated, so 2000–2999 ms. For
                // example, 0.42 gives 2420 ms. After it, the match is marked found and the battle
                // gate is checked again.
                @Override
                public void run() {
                    matchFound = true;
                    tryStartBattle();
                }
            }, 2000 + (int) (new Random().nextDouble() * 1000));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPkData(PKBean pkBean) {
        // The bean is kept both here, as a gate, and in pkData. Its quiz size becomes the total
        // shown in the question footer; for example, 10 quizzes show as "/10".
        this.pkBean = pkBean;
        pkData.pkBean = this.pkBean;
        pkData.total = pkBean.getQuizSize();
        tryStartBattle();
    }

    @Override
    public void showRobotQuiz(QuizRobotBean robotBean) {
        // Robot data arrives independently of the quiz data, so this completion also rechecks the
        // gate.
        this.quizRobotData = robotBean;
        tryStartBattle();
    }


    /**
     * 拉起对战
     */
    public void tryStartBattle() {
        // Does nothing until the match delay has passed and both responses are stored. Calls that
        // arrive earlier just return, and the last arrival runs the reveal.
        try {
            // 匹配完成且两个请求都返回时开始对战
            if (matchFound && quizRobotData != null && pkBean != null) {

                // 提示
                mPKMatchingTip.setText("已匹配到对手，PK即将开始");

                // The user's name is blanked while the opponent is revealed. slideApart sets it
                // back when the two items separate.
                mUser.setName("");
                mUser.stopMatching();

                // 对手
                QuizRobotBean.QuizRobot robot = quizRobotData.getQuizRobot(0);
                // Only robot 0 is used for the opponent's identity, with empty-string fallbacks if
                // that entry is null.
                String name = robot != null?FormatUtil.toStringSafe(robot.name): "";
                String avatar = robot != null?FormatUtil.toStringSafe(robot.avatar): "";

                mRobot.setName(name).setAvatar(avatar);
                mRobot.stopMatching();
                mRobot.setVisibility(View.VISIBLE);

                // 1.5秒后左右分开
                handler.postDelayed(new Runnable() {
                    // 1500 ms after the reveal, the tip is cleared (null-checked in case the views
                    // are unbound by then) and the two sides slide apart.
                    @Override
                    public void run() {
                        if (mPKMatchingTip != null) {
                            mPKMatchingTip.setText("");
                        }
                        slideApart();
                    }
                }, 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 左右分开
     */
    public void slideApart() {
        try {
            // Both items move the same pixel distance taken from a dimension resource, the user to
            // the left and the robot to the right, shrinking to 0.85 over 500 ms.
            int translationX = _mActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_260_0PX);

            UserInfoBean user = App.getInstance().getUserInfo();
            String name = user != null?FormatUtil.toStringSafe(user.name): "";
            // Only the user's animation carries an end listener, so the sword sequence starts
            // once, not once per side.
            mUser.setName(name)
                    .animate()
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(500)
                    .translationX(-translationX)
                    .scaleX(0.85f)
                    .scaleY(0.85f)
                    .withLayer()
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            playSwordAnimation();
                        }
                    })
                    .start();

            // The mirror move for the robot, with no listener, because the user's animation
            // already drives the next step.
            mRobot.animate()
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(500)
                    .translationX(translationX)
                    .scaleX(0.85f)
                    .scaleY(0.85f)
                    .withLayer()
                    .start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始挑战时剑的动画
     */
    public void playSwordAnimation() {
        try {
            // Both swords become visible before their view animations start, so each animation
            // plays on a shown view.
            mPKSwordLeft.setVisibility(View.VISIBLE);
            mPKSwordRight.setVisibility(View.VISIBLE);

            Animation swordLeftAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.show_pk_sword_left);
            Animation animSwordRight = AnimationUtils.loadAnimation(getContext(), R.anim.show_pk_sword_right);
            mPKSwordLeft.startAnimation(swordLeftAnimation);
            mPKSwordRight.startAnimation(animSwordRight);

            // 左剑动画结束时播放音效
            effectPlayer = MediaPlayer.create(getContext(), R.raw.pk_sword);
            // The sword sound and the next step hang off the left sword's animation only. When it
            // ends, the sound stored in effectPlayer plays and the match layout is scheduled to
            // hide.
            swordLeftAnimation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (effectPlayer != null) {
                        effectPlayer.start();
                    }
                    hideMatchLayout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 隐藏匹配布局
     */
    public void hideMatchLayout() {
        // One second after the swords, the match layout is removed and the warm-up plate begins.
        // The null check covers views that are already unbound.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPKMatch != null) {
                    mPKMatch.setVisibility(View.GONE);
                    showWarmUpPlate();
                }
            }
        }, 1000);
    }


    /**
     * 热身盘
     */
    public void showWarmUpPlate() {
        try {
            // Children may draw outside mContent while the plate slides in from above its resting
            // place. showQuestions turns clipping back on.
            mContent.setClipChildren(false);
            mPlateText.setText("基础热身");

            mPlate.setVisibility(View.VISIBLE);
            // When the spring settles, the plate fades away, and then the header appears in base
            // mode, which leads into the prepare countdown.
            slideInPlate(mPlate, new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    hideWarmUpPlate();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideWarmUpPlate() {
        try {
            // After the hide animation, the plate is GONE and showHeader(true) routes to the
            // prepare countdown.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_pk_plate);
            mPlate.startAnimation(animation);
            animation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        mPlate.setVisibility(View.GONE);
                        showHeader(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reached from settleRound when the base stage has ended and the next question is advanced. It
     * uses the same spring entry as the warm-up plate.
     */
    public void showAdvancedPlate() {
        try {
            mContent.setClipChildren(false);
            mPlateText.setText("进阶挑战");

            mPlate.setVisibility(View.VISIBLE);
            slideInPlate(mPlate, new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    hideAdvancedPlate();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends in showHeader(false), which skips the prepare countdown and goes straight back to the
     * questions.
     */
    public void hideAdvancedPlate() {
        try {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_pk_plate);
            animation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mPlate != null) {
                        mPlate.setVisibility(View.GONE);
                    }
                    showHeader(false);
                }
            });
            mPlate.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以弹簧动画滑入盘面
     * @param target 目标视图
     * @param listener 结束监听
     */
    private void slideInPlate(View target, DynamicAnimation.OnAnimationEndListener listener) {

        try {
            // The spring's final position is translationY 0, the plate's laid-out spot. Damping
            // 0.5 is below 1, so the plate overshoots and bounces before settling. Stiffness 50 is
            // the library's very-low preset, which makes the drop slow.
            SpringAnimation animation = new SpringAnimation(mPlate,
                    SpringAnimation.TRANSLATION_Y, 0);

            // 设置弹簧参数
            animation.getSpring().setDampingRatio(0.5f);
            animation.getSpring().setStiffness(50f);
            // The end listener is optional and fires once the spring comes to rest, which is what
            // chains the hide step.
            if (listener != null) {
                animation.addEndListener(listener);
            }
            // The start value has to be set before start(). A negative translation puts the plate
            // that many pixels above its resting place.
            animation.setStartValue((float) -getResources().getDimensionPixelSize(R.dimen.DIMEN_500_0PX));
            animation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示头栏
     * @param isBase 是否为基础阶段
     */
    public void showHeader(boolean isBase) {
        try {
            // The listener is attached before the fade starts. Base mode runs the prepare
            // countdown; otherwise the questions return immediately.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            animation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isBase) {
                        showPrepareCountdown();
                    } else {
                        showQuestions();
                    }
                }
            });
            mPKHeader.setVisibility(View.VISIBLE);

            // 时间
            mTimeout.setText(String.valueOf(90));
            mPKHeader.startAnimation(animation);

            // 头像
            UserInfoBean user = App.getInstance().getUserInfo();
            // The shared options use a default avatar when loading fails.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.ic_default_avatar);

            // The user's avatar loads only when user info exists. The robot's avatar always comes
            // from entry 0, the same robot shown during matching.
            if (user != null) {
                Glide.with(this)
                        .load(user.avatar)
                        .apply(options)
                        .into(mPKUserAvatar);
            }

            QuizRobotBean.QuizRobot robot = quizRobotData.getQuizRobot(0);
            Glide.with(this)
                    .load(robot.avatar)
                    .apply(options)
                    .into(mPKRobotAvatar);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏头栏
     */
    public void hideHeader() {
        try {
            // GONE rather than INVISIBLE, so the header plays its fade-in again when showHeader
            // reveals it for the advanced stage.
            mPKHeader.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 准备倒计时
     */
    public void showPrepareCountdown()
    {
        try {
            // 准备
            mPKPrepare.setVisibility(View.VISIBLE);
            // A 4-step RxHelper countdown. The tick whose value is 4 shows the ready label instead
            // of a digit, and the other ticks show their number. onFinish hides the overlay and
            // starts the questions.
            mRxManager.addDisposable(RxHelper.countdown(4, new RxHelper.onCountdownOnClickListener() {
                @Override
                public void onTick(long value) {
                    if (mPKPrepareText != null) {
                        if (value == 4) {
                            mPKPrepareText.setText("准备");
                        } else {
                            mPKPrepareText.setText(String.valueOf(value));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    onPrepareFinished();
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏准备布局后显示试题
     */
    public void onPrepareFinished() {
        try {
            // The overlay is hidden before the first question is rendered.
            mPKPrepare.setVisibility(View.GONE);
            showQuestions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示题目区域
     */
    public void showQuestions() {
        try {
            // Clipping is restored now that no plate is animating outside the content bounds.
            mContent.setClipChildren(true);
            mPKQuestions.setVisibility(View.VISIBLE);
            showNextQuestion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏题目区域
     */
    public void hideQuestions() {
        try {
            // INVISIBLE keeps the question area's space in the layout while the advanced plate
            // plays.
            mPKQuestions.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示下一题
     */
    public void showNextQuestion() {
        try {

            // When pkData has no next question, the duel ends and results are submitted. Otherwise
            // next() supplies the quiz, which current() and pkData.index then refer to.
            if (pkData.hasNext()) {

                // 当前题目数据
                PKBean.Quiz quiz = pkData.next();
                // A null quiz shows an error toast and returns before any options or timer are set
                // up.
                if (quiz == null) {
                    ToastUtil.showError("题目配置错误");
                    return;
                }

                // pkData.index is zero-based, so the first question shows "1".
                mPKQuestionFooterIndex.setText(String.valueOf(pkData.index + 1));
                mPKQuestionFooterTotal.setText(String.valueOf(pkData.total));
                // Both sides' records for this round are started. The user record's startTime is
                // what the timer ticks measure the robot's delay from.
                pkData.user.currQuestion().start();
                pkData.robot.currQuestion().start();
                // The question number and the quiz as JSON are stored on the user record so that
                // submitResult can build the answer list.
                pkData.user.currQuestion().questionNum = quiz.questionNum;
                pkData.user.currQuestion().questionData = JsonUtils.toJson(quiz);

                Spanned questionTitle = FormatUtil.htmlToSpanned(quiz.questionText);
                final List<String> options = quiz.options;
                final List<String> answers = quiz.answers;

                // 题目动画
                if (mQuestionTitle != null) {
                    mQuestionTitle.setText(questionTitle);
                    Animation titleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                    mQuestionTitle.startAnimation(titleAnimation);
                }

                // 选项动画
                if (mPKQuestionOptions != null) {
                    // Options from the previous round are cleared. Each new item's index is its
                    // position, and option number index+1 is what gets compared with the answer
                    // strings; for example, the third item is "3".
                    mPKQuestionOptions.removeAllViews();
                    for (int i = 0; i < options.size(); i++) {
                        String option = FormatUtil.toStringSafe(options.get(i));

                        final PKSelectItem view = new PKSelectItem(getContext());
                        view.setIndex(i);
                        view.setText(option);

                        mPKQuestionOptions.addView(view);

                        // Each tap passes this quiz's answers along with the tapped item. Errors
                        // are caught so that a tap cannot crash the screen.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    onOptionSelected(answers, view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // The options fade in 500 ms after the title starts its own fade.
                    Animation optionAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                    optionAnimation.setStartOffset(500);
                    mPKQuestionOptions.startAnimation(optionAnimation);
                }

                // 开始计时
                startQuestionTimer();

            } else {
                submitResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 开始答题计时，90s 超时
     */
    public void startQuestionTimer() {
        try {
            final int timeout = 90;
            // The timer runs 90 ticks. onFinish settles the round as timed out unless settleRound
            // has already disposed it.
            countdownDisposable = RxHelper.countdown(timeout, new RxHelper.onCountdownOnClickListener() {
                @Override
                public void onTick(long value) {
                    // Remaining percentage. For example, value 28 gives 31.1, which is green; 27
                    // gives 30.0, which is orange because the test is strictly greater than 30; 9
                    // gives 10.0, which is red.
                    double progress = 100.0 * value / timeout;
                    try {
                        if (progress > 30) {
                            mPKTimeoutProgress.setProgressDrawable(getResources().getDrawable(R.drawable.pk_timeout_progressbar_green));
                        } else if (progress > 10) {
                            mPKTimeoutProgress.setProgressDrawable(getResources().getDrawable(R.drawable.pk_timeout_progressbar_orange));
                        } else {
                            mPKTimeoutProgress.setProgressDrawable(getResources().getDrawable(R.drawable.pk_timeout_progressbar_red));
                        }
                        // The cast truncates, so 31.1 shows as 31.
                        mPKTimeoutProgress.setProgress((int)progress);
                        mTimeout.setText(String.valueOf(value));

                        // Whole seconds since this round's user start, found by integer division.
                        // For example, 4900 ms counts as 4.
                        long timeElapsed = (System.currentTimeMillis() - pkData.user.currQuestion().startTime)/1000;
                        QuizRobotBean.QuizRobot robot = quizRobotData.getQuizRobot(pkData.index);

                        // Once the elapsed time reaches this round's robot speed, the robot
                        // answers. Later ticks call robotAnswer again, but it returns at once
                        // after the robot has answered.
                        if (timeElapsed >= robot.speed) {           // 到耗时长度，对手开始答题
                            robotAnswer(robot);
                        }
                    } catch (Exception e) {
                        // A failure inside a tick, such as missing robot data for this index, is
                        // reported as a question error toast and the timer keeps running.
                        showToast("题目出错了");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    onQuestionTimeUp();
                }
            });

            mRxManager.addDisposable(countdownDisposable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选中选项
     * @param answers 答案
     * @param view 点击的选项view
     */
    public void onOptionSelected(List<String> answers, PKSelectItem view) {
        try {
            // Taps after the user has answered are ignored. settleRound also marks a timed-out
            // user as answered, which blocks late taps during the pause before the next round.
            if (pkData.user.currQuestion().isAnswered()) {
                return;
            }

            // Converts the zero-based item index into the one-based string form the answer list
            // uses.
            int optionNum = view.getIndex() + 1;
            pkData.user.currQuestion().userChoose = String.valueOf(optionNum);

            // The last sound's player is released before this answer's replaces it.
            if (effectPlayer != null) {
                effectPlayer.release();
                effectPlayer = null;
            }

            // The check is membership in the answer list, so any listed answer counts as correct.
            if (answers.contains(String.valueOf(optionNum))) {  // 选对

                view.setUserResult(1, true);        // 正确
                // score() supplies the points for this correct answer. newScore is derived from
                // the displayed old total so the animation runs between the two. For example, old
                // 200 plus 80 counts from 200 to 280.
                int addScore = pkData.user.currQuestion().end().answered().correct().score();

                int oldScore = pkData.user.score;
                pkData.user.addScore(addScore);
                int newScore = oldScore + addScore;

                animateUserScore(oldScore, newScore);


                // The fixed correct sound plays first. When it completes, its player is released
                // and a random cheer from correctSoundIds plays in effectPlayer's place.
                effectPlayer = MediaPlayer.create(getContext(), R.raw.pk_correct);
                // The completion listener releases the finished player and stores a random cheer
                // in effectPlayer, which onDestroy will then release.
                effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        effectPlayer = MediaPlayer.create(getContext(), RandomUtils.randomItem(correctSoundIds));
                        effectPlayer.start();
                    }
                });

            } else { // 选错

                // A wrong answer records no score change. The tapped item is marked wrong and
                // shaken.
                view.setUserResult(0, true);                                     // 错误
                pkData.user.currQuestion().end().answered().wrong();

                // shake left to right
                Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_left_right);
                view.startAnimation(shakeAnimation);

                effectPlayer = MediaPlayer.create(getContext(), R.raw.pk_wrong);
                effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        effectPlayer = MediaPlayer.create(getContext(), RandomUtils.randomItem(wrongSoundIds));
                        effectPlayer.start();
                    }
                });
            }
            // Starts whichever result sound was just created. Its completion listener then plays
            // the follow-up.
            effectPlayer.start();

            // 对手已作答时刷新所有选项显示
            if (pkData.robot.currQuestion().isAnswered()) {
                for (int i = 0; i < mPKQuestionOptions.getChildCount(); i++) {
                    PKSelectItem option = (PKSelectItem) mPKQuestionOptions.getChildAt(i);
                    option.updateUI();
                }
            }

            // 检查双方是否都已作答
            checkBothAnswered();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void robotAnswer(QuizRobotBean.QuizRobot robot) {
        try {
            // The robot answers at most once per round. Repeated timer ticks and the delayed task
            // both return here.
            if (pkData.robot.currQuestion().isAnswered()) {
                return;
            }

            int rate = robot.rate;
            Random random = new Random();
            // r is uniform over 0–99 and the robot is right when r < rate, so rate acts as a
            // percentage. For example, rate 70 wins on 70 of the 100 values.
            int r = random.nextInt(100);
            // Only the first listed answer is used. Its one-based number becomes a child index;
            // for example, "2" becomes 1.
            final int right = Integer.parseInt(pkData.current().answers.get(0)) - 1;

            if (r < rate) {     // 选对

                PKSelectItem option = (PKSelectItem) mPKQuestionOptions.getChildAt(right);
                // The user's answered flag is passed along with the robot's mark on the option.
                option.setRobotResult(1, pkData.user.currQuestion().answered);

                int addScore = pkData.robot.currQuestion().end().answered().correct().score();

                int oldScore = pkData.robot.score;
                pkData.robot.addScore(addScore);
                int newScore = oldScore + addScore;

                animateRobotScore(oldScore, newScore);

            } else {            // 选错

                // The wrong choice is picked at random from every other option. With a single
                // option the list is empty, nextInt throws, and the catch below leaves the robot
                // unanswered until settle marks it wrong.
                List<Integer> wrong = new ArrayList<>();
                for (int i = 0; i < mPKQuestionOptions.getChildCount(); i++) {
                    if (i != right) {
                        wrong.add(i);
                    }
                }

                int wrongIndex = wrong.get(new Random().nextInt(wrong.size()));
                PKSelectItem wrongRobotOption = (PKSelectItem) mPKQuestionOptions.getChildAt(wrongIndex);
                wrongRobotOption.setRobotResult(0, pkData.user.currQuestion().answered);
                // A wrong robot answer adds no score.
                pkData.robot.currQuestion().end().answered().wrong();
            }

            // 检查双方是否都已作答
            checkBothAnswered();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消问题计时
     */
    public void cancelQuestionTimer() {
        // The disposed check keeps repeated settle calls harmless.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * 倒计时完毕，结算本题
     */
    public void onQuestionTimeUp() {
        // Timeout goes through the same settlement as answering, which marks any side that has not
        // answered as wrong.
        settleRound();
    }

    /**
     * 动态的切换数字，看上去很高级。
     *
     * @param oldScore 旧值
     * @param newScore 新值
     */
    public void animateUserScore(int oldScore, int newScore) {
        try {
            // Counts the displayed score from the old value to the new one over one second, fast
            // at first and slowing near the end.
            ValueAnimator valAnim = ValueAnimator.ofInt(oldScore, newScore).setDuration(1000);
            valAnim.setInterpolator(new DecelerateInterpolator());
            valAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 数值从旧值逐渐变到新值，随动画更新
                    mPKUserScore.setText(animation.getAnimatedValue().toString());
                }
            });
            valAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 动态的切换数字，看上去很高级。
     *
     * @param oldScore 旧值
     * @param newScore 新值
     */
    public void animateRobotScore(int oldScore, int newScore) {
        try {
            // The same count-up for the robot. The null check covers the view being unbound during
            // the second-long animation.
            ValueAnimator valAnim = ValueAnimator.ofInt(oldScore, newScore).setDuration(1000);
            valAnim.setInterpolator(new DecelerateInterpolator());
            valAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 数值从旧值逐渐变到新值，随动画更新
                    if (mPKRobotScore != null) {
                        mPKRobotScore.setText(animation.getAnimatedValue().toString());
                    }
                }
            });
            valAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示用户皇冠
     */
    public void showUserCrown() {
        try {
            // Plays the bounce only when the crown is not already showing, so a leader who keeps
            // the lead does not replay it every round.
            if (mPKUserCrown.getVisibility() != View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_in);
                mPKUserCrown.setVisibility(View.VISIBLE);
                mPKUserCrown.startAnimation(animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示机器人皇冠
     */
    public void showRobotCrown() {
        try {
            if (mPKRobotCrown.getVisibility() != View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_in);
                mPKRobotCrown.setVisibility(View.VISIBLE);
                mPKRobotCrown.startAnimation(animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏用户皇冠
     */
    public void hideUserCrown() {
        try {
            // Fades out only a visible crown, then sets it INVISIBLE so the header layout does not
            // shift.
            if (mPKUserCrown.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                animation.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mPKUserCrown != null) {
                            mPKUserCrown.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                mPKUserCrown.startAnimation(animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏机器人皇冠
     */
    public void hideRobotCrown() {
        try {
            if (mPKRobotCrown.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                animation.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mPKRobotCrown != null) {
                            mPKRobotCrown.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                mPKRobotCrown.startAnimation(animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检查双方是否皆回答完毕
     */
    public void checkBothAnswered() {
        try {
            // Both answered means settle now. If only the user has answered, the robot is
            // scheduled. If only the robot has answered, nothing happens until the user taps or
            // the timer ends.
            if (pkData.user.currQuestion().isAnswered() && pkData.robot.currQuestion().isAnswered()) {
                settleRound();
            } else if (pkData.user.currQuestion().isAnswered()) {
                final QuizRobotBean.QuizRobot robot = quizRobotData.getQuizRobot(pkData.index);
                // The robot's profile is captured for the current index now. The task is kept in
                // robotAnswerTask so settleRound can cancel it. The delay is nextInt(3000)+1000,
                // so 1000–3999 ms; for example, 2500 gives 3500.
                handler.postDelayed(robotAnswerTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            robotAnswer(robot);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Random().nextInt(3000) + 1000);     // 1~4秒
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结算
     */
    public void settleRound() {
        try {
            // The timer is stopped first, so onQuestionTimeUp cannot settle the same round a
            // second time after an answer has settled it; a robot answer still pending for this
            // round is dropped, so it cannot answer the next question.
            cancelQuestionTimer();
            handler.removeCallbacks(robotAnswerTask);

            // Reveals all marks when the robot answered during this round.
            if (pkData.robot.currQuestion().isAnswered()) {
                for (int i = 0; i < mPKQuestionOptions.getChildCount(); i++) {
                    PKSelectItem option = (PKSelectItem) mPKQuestionOptions.getChildAt(i);
                    option.updateUI();
                }
            }

            // 超时没答也算错哦
            if (!pkData.user.currQuestion().isAnswered()) {
                // A side that never answered is closed as wrong, so every record is finished
                // before the totals and times are compared.
                pkData.user.currQuestion().end().answered().wrong();
            }

            if (!pkData.robot.currQuestion().isAnswered()) {
                pkData.robot.currQuestion().end().answered().wrong();
            }

            // 分数高者获得皇冠
            if (pkData.user.score > pkData.robot.score) {
                showUserCrown();
                hideRobotCrown();
            } else if (pkData.user.score == pkData.robot.score){


                if (pkData.user.score > 0) {    // 都做错了也不能给皇冠啊

                    // 分数相同比时间
                    long userTime = pkData.user.currQuestion().endTime - pkData.user.currQuestion().startTime;
                    long robotTime = pkData.robot.currQuestion().endTime - pkData.user.currQuestion().startTime;

                    if (userTime <= robotTime) {
                        showUserCrown();
                        hideRobotCrown();
                    } else {
                        hideUserCrown();
                        showRobotCrown();
                    }
                }
            } else {
                hideUserCrown();
                showRobotCrown();
            }

            // When the base stage has ended and the next question is advanced, the header and
            // questions hide after 2 s and the advanced plate plays. Otherwise the next question
            // appears after 2 s, and showNextQuestion submits if none remain.
            if (pkData.isBase() && pkData.isNextAdvanced()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 隐藏头
                        hideHeader();
                        // 隐藏题目
                        hideQuestions();
                        // 进阶提示
                        showAdvancedPlate();
                    }
                }, 2000);
            } else {
                // 2秒后下一题
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 下一题
                        showNextQuestion();
                    }
                }, 2000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成
     */
    public void submitResult() {
        try {
            List<PKDataBean.Question> questions = pkData.user.questionList;
            // One entry per user record: 1 if correct and 0 otherwise. This array is both each
            // item's result and the learn-data payload.
            int[] results = new int[questions.size()];
            answerRecord = new AnswerRecord();
            answerRecord.courseId = courseId;
            answerRecord.lessonPeriodId = lessonPeriodId;
            answerRecord.answerList = new ArrayList<>();
            for (int i = 0; i < questions.size(); i++) {
                results[i] = questions.get(i).isCorrect? 1: 0;
                AnswerRecord.AnswerItem item = new AnswerRecord.AnswerItem();
                item.questionNum = questions.get(i).questionNum;
                item.questionData = questions.get(i).questionData;
                // Whole seconds spent on the question, truncated. For example, 7400 ms becomes 7.
                item.userTime = (int) ((questions.get(i).endTime - questions.get(i).startTime) / 1000);
                // An unanswered question has no choice: "" marks no option on the answer page.
                item.userChoose = FormatUtil.toStringSafe(questions.get(i).userChoose);
                item.result = results[i];
                answerRecord.answerList.add(item);
            }

            LearnDataBean learnData = new LearnDataBean();
            learnData.complete_time = 0;
            learnData.course_id = courseId;
            learnData.lesson_period_id = lessonPeriodId;
            // Stars come from the user's score against the maximum possible, 100 per quiz. For
            // example, 10 quizzes give a maximum of 1000.
            learnData.star = quizRobotData.getStars(pkData.user.score, pkBean.getQuizSize() * 100);
            learnData.learn_data = JsonUtils.toJson(results);

            // Results go to the server only with a presenter and a logged-in user. Otherwise the
            // success path runs locally without a request.
            if (mPresenter != null && App.getInstance().isLoggedIn()) {
                mPresenter.submitLearnData(learnData);
            } else {
                onSubmitSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubmitSuccess() {
        // Posts the star-update event with an empty payload before moving on to the rank screen.
        mRxManager.post("rxManager_ReviewStarUpdate", "");
        onFinishSuccess();
    }

    @Override
    public void onFinishSuccess() {

        // The rank screen receives the same ids, stars computed the same way as in submitResult,
        // the final score and the answer record.
        Bundle extras = new Bundle();
        extras.putInt("course_id", courseId);
        extras.putInt("special_id", specialId);
        extras.putInt("lesson_period_id", lessonPeriodId);
        extras.putInt("stars", quizRobotData.getStars(pkData.user.score, pkBean.getQuizSize() * 100));
        extras.putInt("score", pkData.user.score);
        extras.putSerializable("answer_record", answerRecord);

        PKRankFragment pkRankFragment = new PKRankFragment();
        pkRankFragment.setArguments(extras);

        replaceFragment(pkRankFragment, false);
    }

    /**
     * Returning true consumes the back press, so the duel continues unless the dialog's onNegative
     * callback finishes the host activity. onPositive does nothing, so the duel keeps running.
     */
    @Override
    public boolean onBackPressedSupport() {

        // 询问用户是否现在退出
        new ConfirmDialog(getContext(), false)
                .setTitleText("现在退出就不能获得第一名喽～")
                .setMessage("确定退出吗？")
                .setLeftButtonText("继续PK")
                .setRightButtonText("退出")
                .setCallBack(new ConfirmDialog.OnCallBack() {
                    @Override
                    public void onNegative() {
                        _mActivity.finish();
                    }

                    @Override
                    public void onPositive() {

                    }
                })
                .show();
        return true;
    }

    @Override
    public void onResume() {
        // The music resumes from where onPause left it.
        bgmPlayer.start();
        super.onResume();
    }

    @Override
    public void onPause() {
        bgmPlayer.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removes every posted callback (match delay, stage steps, robot answer, next question) so
        // that none of them runs against a destroyed view.
        handler.removeCallbacksAndMessages(null);

        // Stops and releases whichever effect is held, then releases the music player.
        if (effectPlayer != null) {
            effectPlayer.stop();
            effectPlayer.release();
        }

        if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer.release();
        }
        super.onDestroy();
    }
}
