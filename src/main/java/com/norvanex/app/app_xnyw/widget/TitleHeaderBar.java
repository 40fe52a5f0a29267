/*
 * Builds a page title bar from an inflated layout that has left, center and right containers, each
 * holding default image and text views. The constructor styles the bar from XML attributes: title
 * text and color, a bold or normal title, background color, divider and left-container visibility.
 * It also pads the top by the status bar height. onMeasure fixes the height at a dimension
 * resource plus that same status bar height, so the content sits below the status bar. The public
 * methods replace or add views in the containers, change the default texts and icons, and attach
 * click listeners to the containers.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;
import com.lib.core.utils.DisplayUtil;

/**
 * 页面标题栏：用于显示页面主要操作
 * 标题栏由 左侧标题，中间标题，右侧标题 组成，并可通过xml布局文件自定义相关view的样式 如背景色，标题样式
 */

public class TitleHeaderBar extends RelativeLayout {

    private View mDivider;
    private String title;   //标题栏文本
    private int titleColor; //标题栏文本颜色
    private String titleStyle;//标题栏风格格式
    private int titleBgColor;//标题栏背景色
    private boolean showDivider;//是否显示标题栏下面的分割线
    private boolean showLeftViewContainer;//是否显示标题栏左侧容器
    private RelativeLayout mLeftViewContainer;//左侧容器：里面可放任意view
    private RelativeLayout mCenterViewContainer;//中间容器：里面可放任意view

    private RelativeLayout mRightViewContainer;//右侧容器：里面可放任意view

    private ImageView mLeftReturnImageView;//默认左侧返回图标按钮
    private ImageView mRightImageView;//默认右侧标题栏右侧图标样式按钮
    private TextView mCenterTitleTextView;//默认中间标题样式按钮
    private TextView mRightTextView;//默认标题栏右侧文本样式按钮
    private TextView mLeftTextView;//默认标题栏左侧文本样式按钮
    private RelativeLayout mTitle;

    public TitleHeaderBar(Context context) {
        this(context, null);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout id comes from the overridable getHeaderViewLayoutId, and the lookups below
        // cast by id, so any replacement layout must provide the same ids and view types.
        LayoutInflater.from(context).inflate(getHeaderViewLayoutId(), this);

        mLeftViewContainer = (RelativeLayout) findViewById(R.id.rl_title_bar_left);
        mTitle = (RelativeLayout) findViewById(R.id.title);
        mCenterViewContainer = (RelativeLayout) findViewById(R.id.rl_title_bar_center);
        mRightViewContainer = (RelativeLayout) findViewById(R.id.rl_title_bar_right);

        mLeftReturnImageView = (ImageView) findViewById(R.id.iv_title_bar_left);
        mRightImageView = (ImageView) findViewById(R.id.iv_title_bar_right);
        mCenterTitleTextView = (TextView) findViewById(R.id.tv_title_bar_title);
        mRightTextView = (TextView) findViewById(R.id.tv_title_bar_right);
        mLeftTextView = (TextView) findViewById(R.id.tv_title_bar_left);

        mDivider = findViewById(R.id.mDivider);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleHeaderBar);
        title = ta.getString(R.styleable.TitleHeaderBar_thb_title_text);
        // An absent color attribute falls back to the color_333333 resource for the title and
        // white for the background.
        titleColor = ta.getColor(R.styleable.TitleHeaderBar_thb_title_color,
                ContextCompat.getColor(context, R.color.color_333333));
        titleStyle = ta.getString(R.styleable.TitleHeaderBar_thb_title_style);
        titleBgColor = ta.getColor(R.styleable.TitleHeaderBar_thb_title_bg,
                ContextCompat.getColor(context, R.color.white));
        // The divider and the left container are both shown unless the XML sets these flags to
        // false.
        showDivider = ta.getBoolean(R.styleable.TitleHeaderBar_thb_show_divider, true);
        showLeftViewContainer = ta.getBoolean(R.styleable.TitleHeaderBar_thb_show_left, true);
        ta.recycle();
        // The same color goes on the inner title layout and on this view, so the top padding area
        // reserved for the status bar is painted too.
        mTitle.setBackgroundColor(titleBgColor);
        setBackgroundColor(titleBgColor);
        mCenterTitleTextView.setText(title);
        mCenterTitleTextView.setTextColor(titleColor);
        Typeface titleTypeFace = Typeface.defaultFromStyle(Typeface.NORMAL);
        // Only the exact string bold selects a bold face; a missing attribute or any other value
        // leaves the normal face.
        if ("bold".equals(titleStyle)) {
            titleTypeFace = Typeface.defaultFromStyle(Typeface.BOLD);
        }
        mCenterTitleTextView.setTypeface(titleTypeFace);
        mDivider.setVisibility(showDivider ? VISIBLE : GONE);
        mLeftViewContainer.setVisibility(showLeftViewContainer ? VISIBLE : GONE);
        // The top padding equals the status bar height, matching the extra height added in
        // onMeasure.
        setPadding(0, DisplayUtil.getStatusBarHeight(getContext()), 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is taken from the spec size whatever the mode, and the parent's height spec is
        // ignored. With a dimension of 100 px and a 60 px status bar, the bar measures 160 px
        // tall.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_88_0PX)  + DisplayUtil.getStatusBarHeight(getContext()));
    }

    /**
     * Subclasses override this to inflate a different layout. It is called from the constructor,
     * before any subclass field initializers have run.
     */
    protected int getHeaderViewLayoutId() {
        return R.layout.title_bar_layout;
    }

    public ImageView getLeftImageView() {
        return mLeftReturnImageView;
    }

    public TextView getTitleTextView() {
        return mCenterTitleTextView;
    }

    public void setTitle(String title) {
        this.title = title;
        mCenterTitleTextView.setText(title);
    }

    public void setTitleTextColor(int color) {
        mCenterTitleTextView.setTextColor(color);
    }

    public void setTitleTextSize(int size) {
        // The argument is a dimension resource id, not a size; it is resolved to pixels and
        // applied in pixel units.
        mCenterTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
    }

    public String getTitle() {
        return title;
    }


    /**
     * Only width and height are copied from existing params. Margins and rules are not carried
     * over, and a view with no params gets WRAP_CONTENT by MATCH_PARENT.
     */
    private RelativeLayout.LayoutParams makeLayoutParams(View view) {
        LayoutParams lp = null;
        if (view.getLayoutParams() == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            lp = new LayoutParams(view.getLayoutParams().width,
                    view.getLayoutParams().height);
        }
        return lp;
    }

    /**
     * This hides the default return icon and forces the left container visible, even when
     * thb_show_left was false.
     */
    public void setCustomizedLeftView(View view) {
        mLeftReturnImageView.setVisibility(View.GONE);
        getLeftViewContainer().setVisibility(View.VISIBLE);
        LayoutParams lp = makeLayoutParams(view);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        getLeftViewContainer().addView(view, lp);
    }

    public void removeCustomizedLeftView(View view) {
        // The guard stops callers from removing the built-in return icon; after any other removal
        // that icon is shown again.
        if (view != null && mLeftReturnImageView != view) {
            getLeftViewContainer().removeView(view);
            mLeftReturnImageView.setVisibility(View.VISIBLE);
        }
    }

    public void setCustomizedLeftView(int layoutId) {
        // Inflating with a null root leaves the view without layout params, so makeLayoutParams
        // falls back to WRAP_CONTENT by MATCH_PARENT.
        View leftView = inflate(getContext(), layoutId, null);
        setCustomizedLeftView(leftView);
    }

    public void setCustomizedCenterView(View view) {
        // The default title text is hidden and the custom view is centered in the center
        // container. Repeated calls add more views rather than replacing the first.
        mCenterTitleTextView.setVisibility(View.GONE);
        LayoutParams lp = makeLayoutParams(view);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        getCenterViewContainer().addView(view, lp);
    }

    public void setCustomizedCenterView(int layoutId) {
        View centerView = inflate(getContext(), layoutId, null);
        setCustomizedCenterView(centerView);
    }

    /**
     * The view is pinned right and vertically centered. The default right text and icon keep their
     * visibility.
     */
    public void setCustomizedRightView(View view) {
        LayoutParams lp = makeLayoutParams(view);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        getRightViewContainer().addView(view, lp);
    }

    public void setCustomizedRightString(String rightString) {
        // The container is shown as well, because the text is not visible while its parent is
        // hidden.
        mRightViewContainer.setVisibility(VISIBLE);
        mRightTextView.setVisibility(VISIBLE);
        mRightTextView.setText(rightString);
    }

    public void setCustomizedRightStringColor(int color) {
        mRightTextView.setTextColor(color);
    }

    public void setCustomizedLeftString(String leftString) {
        mLeftTextView.setVisibility(VISIBLE);
        mLeftTextView.setText(leftString);
    }

    public void setCustomizedleftStringColor(int color) {
        mLeftTextView.setTextColor(color);
    }

    /**
     * The int overload treats its argument as an icon resource. The text becomes INVISIBLE rather
     * than GONE, so it keeps its layout space.
     */
    public void setCustomizedRightView(int iconId) {
        mRightTextView.setVisibility(View.INVISIBLE);
        mRightImageView.setVisibility(VISIBLE);
        mRightImageView.setImageResource(iconId);
    }

    /**
     * Shows both the right icon and the right text together; setleftViewAndStr does the same on
     * the left side.
     */
    public void setRightViewAndStr(int iconId, String rightString) {
        mRightTextView.setVisibility(View.VISIBLE);
        mRightImageView.setVisibility(VISIBLE);
        mRightImageView.setImageResource(iconId);
        mRightTextView.setText(rightString);
    }
    public void setleftViewAndStr(int iconId, String leftString) {
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftReturnImageView.setVisibility(VISIBLE);
        mLeftReturnImageView.setImageResource(iconId);
        mLeftTextView.setText(leftString);
    }

    public RelativeLayout getLeftViewContainer() {
        return mLeftViewContainer;
    }

    public RelativeLayout getCenterViewContainer() {
        return mCenterViewContainer;
    }

    public RelativeLayout getRightViewContainer() {
        return mRightViewContainer;
    }

    /**
     * Listeners go on the whole container rather than on the default views, so a tap anywhere in
     * that area fires them.
     */
    public void setLeftOnClickListener(OnClickListener listener) {
        mLeftViewContainer.setOnClickListener(listener);
    }

    public void setCenterOnClickListener(OnClickListener listener) {
        mCenterViewContainer.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        mRightViewContainer.setOnClickListener(listener);
    }

    /**
     * Only this view's background changes here; the inner title layout keeps the color it was
     * given at construction.
     */
    public void setCustomBackgroundColor(int bg) {
        titleBgColor = bg;
        setBackgroundColor(bg);
    }

    /**
     * 得到自带imageView参数：针对右边图片
     */
    public ImageView getRightImageView() {
        return mRightImageView;
    }
    /**
     * 得到自带TextView参数：针对右边文字
     */
    public TextView getRightTextVeiw(){
        return mRightTextView;
    }
}
