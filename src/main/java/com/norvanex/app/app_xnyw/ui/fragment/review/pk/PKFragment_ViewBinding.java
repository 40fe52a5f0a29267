/*
 * Connects a PKFragment to the views of its layout. The constructor finds each view by id in the
 * source view, checks its class and stores it in the matching fragment field; unbind sets those
 * fields back to null. One binding serves one fragment, and unbind works only once.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.widget.PKManItem;
import com.lib.core.view.CircleImageView;

public class PKFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private PKFragment target;

    /**
     * Must run on the UI thread, as marked, with source already holding every id looked up below.
     */
    @UiThread
    public PKFragment_ViewBinding(PKFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class; the quoted field name goes into that error message.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.m_content, "field 'mContent'", ConstraintLayout.class);
        target.mPlate = Utils.findRequiredViewAsType(source, R.id.m_plate, "field 'mPlate'", ConstraintLayout.class);
        target.mPlateText = Utils.findRequiredViewAsType(source, R.id.m_plate_text, "field 'mPlateText'", TextView.class);
        target.mPKMatch = Utils.findRequiredViewAsType(source, R.id.m_pk_match, "field 'mPKMatch'", ConstraintLayout.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.m_back, "field 'mBack'", ImageView.class);
        // The two PKManItem views are custom widgets, so the layout must declare that class at
        // these ids for the type check to pass.
        target.mUser = Utils.findRequiredViewAsType(source, R.id.m_user, "field 'mUser'", PKManItem.class);
        target.mRobot = Utils.findRequiredViewAsType(source, R.id.m_robot, "field 'mRobot'", PKManItem.class);
        target.mPKMatchingTip = Utils.findRequiredViewAsType(source, R.id.m_pk_matching_tip, "field 'mPKMatchingTip'", TextView.class);
        target.mPKSwordLeft = Utils.findRequiredViewAsType(source, R.id.m_pk_sword_left, "field 'mPKSwordLeft'", ImageView.class);
        target.mPKSwordRight = Utils.findRequiredViewAsType(source, R.id.m_pk_sword_right, "field 'mPKSwordRight'", ImageView.class);
        target.mPKHeader = Utils.findRequiredViewAsType(source, R.id.m_pk_header, "field 'mPKHeader'", ConstraintLayout.class);
        target.mTimeout = Utils.findRequiredViewAsType(source, R.id.m_pk_timeout, "field 'mTimeout'", TextView.class);
        target.mPKTimeoutProgress = Utils.findRequiredViewAsType(source, R.id.m_pk_timeout_progress, "field 'mPKTimeoutProgress'", ProgressBar.class);
        target.mPKPrepare = Utils.findRequiredViewAsType(source, R.id.m_pk_prepare, "field 'mPKPrepare'", ConstraintLayout.class);
        target.mPKPrepareText = Utils.findRequiredViewAsType(source, R.id.m_pk_prepare_text, "field 'mPKPrepareText'", TextView.class);
        target.mPKUserScore = Utils.findRequiredViewAsType(source, R.id.m_pk_user_score, "field 'mPKUserScore'", TextView.class);
        target.mPKRobotScore = Utils.findRequiredViewAsType(source, R.id.m_pk_robot_score, "field 'mPKRobotScore'", TextView.class);
        // Avatars are checked as CircleImageView, so a plain ImageView at these ids fails the
        // lookup.
        target.mPKUserAvatar = Utils.findRequiredViewAsType(source, R.id.m_pk_user_avatar, "field 'mPKUserAvatar'", CircleImageView.class);
        target.mPKRobotAvatar = Utils.findRequiredViewAsType(source, R.id.m_pk_robot_avatar, "field 'mPKRobotAvatar'", CircleImageView.class);
        target.mPKUserCrown = Utils.findRequiredViewAsType(source, R.id.m_pk_user_crown, "field 'mPKUserCrown'", ImageView.class);
        target.mPKRobotCrown = Utils.findRequiredViewAsType(source, R.id.m_pk_robot_crown, "field 'mPKRobotCrown'", ImageView.class);
        // The question area is a ScrollView and the options container a LinearLayout; the fields
        // in PKFragment must be declared with these same types.
        target.mPKQuestions = Utils.findRequiredViewAsType(source, R.id.m_pk_questions, "field 'mPKQuestions'", ScrollView.class);
        target.mQuestionTitle = Utils.findRequiredViewAsType(source, R.id.m_pk_question_title, "field 'mQuestionTitle'", TextView.class);
        target.mPKQuestionOptions = Utils.findRequiredViewAsType(source, R.id.m_pk_question_options, "field 'mPKQuestionOptions'", LinearLayout.class);
        target.mPKQuestionFooterIndex = Utils.findRequiredViewAsType(source, R.id.m_pk_question_footer_index, "field 'mPKQuestionFooterIndex'", TextView.class);
        target.mPKQuestionFooterTotal = Utils.findRequiredViewAsType(source, R.id.m_pk_question_footer_total, "field 'mPKQuestionFooterTotal'", TextView.class);
    }

    /**
     * Marked CallSuper: a subclass that overrides unbind must call this, or the fields stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local and clears the field before nulling the views, so a second
        // call finds null and throws instead of running again.
        PKFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field means the fragment no longer holds the old views.
        target.mContent = null;
        target.mPlate = null;
        target.mPlateText = null;
        target.mPKMatch = null;
        target.mBack = null;
        target.mUser = null;
        target.mRobot = null;
        target.mPKMatchingTip = null;
        target.mPKSwordLeft = null;
        target.mPKSwordRight = null;
        target.mPKHeader = null;
        target.mTimeout = null;
        target.mPKTimeoutProgress = null;
        target.mPKPrepare = null;
        target.mPKPrepareText = null;
        target.mPKUserScore = null;
        target.mPKRobotScore = null;
        target.mPKUserAvatar = null;
        target.mPKRobotAvatar = null;
        target.mPKUserCrown = null;
        target.mPKRobotCrown = null;
        target.mPKQuestions = null;
        target.mQuestionTitle = null;
        target.mPKQuestionOptions = null;
        target.mPKQuestionFooterIndex = null;
        target.mPKQuestionFooterTotal = null;
    }
}
