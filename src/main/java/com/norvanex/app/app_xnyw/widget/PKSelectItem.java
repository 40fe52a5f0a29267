/*
 * One answer option in a PK quiz, marked with the user's and a robot's result icons and coloured
 * by outcome. Results are write-once: each setter records a value only while its field is still
 * UNKNOWN. updateUI then derives the icons, background and text colour from the three fields. The
 * standard result is applied last, so its colour overrides the colours chosen from the user and
 * robot results.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;

public class PKSelectItem extends LinearLayout {
    
    private LinearLayout container;
    
    private ImageView userIcon;
    
    private ImageView robotIcon;
    
    private TextView tvText;
    
    private Context context;
    
    /**
     * Result codes shared by userResult, robotResult and standardResult; UNKNOWN means no result
     * has been recorded yet.
     */
    public static final int UNKNOWN = -1;
    
    public static final int CORRECT = 1;
    
    public static final int WRONG = 0;
    
    private int userResult = UNKNOWN;
    
    private int robotResult = UNKNOWN;
    
    private int standardResult = UNKNOWN;
    
    /**
     * Position supplied by the caller; this class only stores it.
     */
    private int index;
    
    public PKSelectItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    
    public PKSelectItem(Context context) {
        this(context, null);
    }
    
    public PKSelectItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_pk_select, this);
        container = findViewById(R.id.pk_select_item);
        userIcon = findViewById(R.id.pk_select_item_user_icon);
        robotIcon = findViewById(R.id.pk_select_item_robot_icon);
        tvText = findViewById(R.id.pk_select_item_text);
    }
    
    public void setUserResult(int userResult, boolean updateUi) {
        // The first recorded value wins. Once userResult is CORRECT or WRONG, later values are
        // ignored, while passing UNKNOWN leaves the slot open. The refresh still runs whenever
        // updateUi is true, so a caller can set several results and refresh once.
        if (this.userResult == UNKNOWN && userIcon != null) {
            this.userResult = userResult;
        }
        if (updateUi) {
            updateUI();
        }
    }
    
    public void setRobotResult(int robotResult, boolean updateUi) {
        if (this.robotResult == UNKNOWN && robotIcon != null) {
            this.robotResult = robotResult;
        }
        if (updateUi) {
            updateUI();
        }
    }
    
    public void setStandardResult(int standardResult, boolean updateUi) {
        if (this.standardResult == UNKNOWN) {
            this.standardResult = standardResult;
        }
        if (updateUi) {
            updateUI();
        }
    }
    
    /**
     * Precedence by example: with user WRONG, robot CORRECT and standard CORRECT, the user step
     * paints the background red. The robot step skips colour because the user result is known, and
     * the standard step repaints it green. UNKNOWN values change nothing, so icons and colours are
     * never reset here.
     */
    public void updateUI() {
        if (userIcon == null || robotIcon == null) {
            return;
        }
        
        if (userResult == CORRECT) {
            userIcon.setImageResource(R.mipmap.ic_pk_correct);
            userIcon.setVisibility(View.VISIBLE);
            setItemBackground(R.drawable.radius_solid_28d676_corners_20);
            setTextColor(R.color.white);
        } else if (userResult == WRONG) {
            userIcon.setImageResource(R.mipmap.ic_pk_wrong);
            userIcon.setVisibility(View.VISIBLE);
            setItemBackground(R.drawable.radius_solid_ff694f_corners_20);
            setTextColor(R.color.white);
        }
        
        // The robot result chooses the background only while the user has no result; its icon is
        // shown either way.
        if (robotResult == CORRECT) {
            robotIcon.setImageResource(R.mipmap.ic_pk_correct);
            robotIcon.setVisibility(View.VISIBLE);
            if (userResult == UNKNOWN) {
                setItemBackground(R.drawable.radius_solid_28d676_corners_20);
                setTextColor(R.color.white);
            }
        } else if (robotResult == WRONG) {
            robotIcon.setImageResource(R.mipmap.ic_pk_wrong);
            robotIcon.setVisibility(View.VISIBLE);
            if (userResult == UNKNOWN) {
                setItemBackground(R.drawable.radius_solid_ff694f_corners_20);
                setTextColor(R.color.white);
            }
        }
        
        if (standardResult == CORRECT) {
            setItemBackground(R.drawable.radius_solid_28d676_corners_20);
            setTextColor(R.color.white);
        } else if (standardResult == WRONG) {
            setItemBackground(R.drawable.radius_solid_ff694f_corners_20);
            setTextColor(R.color.white);
        }
    }
    
    public void setText(String text) {
        if (tvText != null) {
            tvText.setText(text);
        }
    }
    
    public void setTextColor(@ColorRes int color) {
        if (tvText != null) {
            // color is a resource id, resolved through getResources() before it is applied.
            tvText.setTextColor(getResources().getColor(color));
        }
    }
    
    public void setItemBackground(@DrawableRes int drawable) {
        if (container != null) {
            container.setBackground(this.getResources().getDrawable(drawable));
        }
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public int getIndex () {
        return this.index;
    }
}
