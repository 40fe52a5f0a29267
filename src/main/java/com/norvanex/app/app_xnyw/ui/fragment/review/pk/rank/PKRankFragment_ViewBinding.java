/*
 * Binds the twelve views of the PK rank screen into fields of a PKRankFragment and clears them
 * again. The constructor finds each view by id under the given root and casts it to its field's
 * type. unbind nulls the same fields and drops the target, so it can run once per binding.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.widget.StarsItemView;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;
import com.lib.core.view.CircleImageView;

public class PKRankFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; set to null by unbind, which marks the binding as spent.
     */
    private PKRankFragment target;

    @UiThread
    public PKRankFragment_ViewBinding(PKRankFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing from the layout or its view has
        // another type; the quoted field name goes into that error.
        target.mPKRankHeader = Utils.findRequiredViewAsType(source, R.id.m_rank_header, "field 'mPKRankHeader'", TitleHeaderBar.class);
        target.mPKRankTitle = Utils.findRequiredViewAsType(source, R.id.m_pk_rank_title, "field 'mPKRankTitle'", TextView.class);
        target.mPKRankAvatar = Utils.findRequiredViewAsType(source, R.id.m_pk_rank_avatar, "field 'mPKRankAvatar'", CircleImageView.class);
        target.mPKRankSeal = Utils.findRequiredViewAsType(source, R.id.m_pk_rank_seal, "field 'mPKRankSeal'", ImageView.class);
        target.mPKRankAvatarBg = Utils.findRequiredViewAsType(source, R.id.m_pk_rank_avatar_bg, "field 'mPKRankAvatarBg'", ImageView.class);
        target.mPKRankStarBg = Utils.findRequiredViewAsType(source, R.id.m_pk_rank_star_bg, "field 'mPKRankStarBg'", ImageView.class);
        target.mPKRankStars = Utils.findRequiredViewAsType(source, R.id.m_pk_rank_stars, "field 'mPKRankStars'", StarsItemView.class);
        target.mPKRankTip = Utils.findRequiredViewAsType(source, R.id.m_pk_rank_tip, "field 'mPKRankTip'", TextView.class);
        target.mPKRankAnswerRecord = Utils.findRequiredViewAsType(source, R.id.m_pk_rank_answer_record, "field 'mPKRankAnswerRecord'", TextView.class);
        target.mPKRankBack = Utils.findRequiredViewAsType(source, R.id.m_pk_rank_back, "field 'mPKRankBack'", ImageView.class);
        target.mPKRankConfirm = Utils.findRequiredViewAsType(source, R.id.m_pk_rank_confirm, "field 'mPKRankConfirm'", TextView.class);
        target.mPKRankShare = Utils.findRequiredViewAsType(source, R.id.m_pk_rank_share, "field 'mPKRankShare'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PKRankFragment target = this.target;
        // A second unbind finds target null and throws instead of quietly doing nothing.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binding no longer holds the fragment.
        this.target = null;

        // Each field set in the constructor is nulled here so the fragment keeps no views after
        // its layout is gone; a field added above needs a matching line here.
        target.mPKRankHeader = null;
        target.mPKRankTitle = null;
        target.mPKRankAvatar = null;
        target.mPKRankSeal = null;
        target.mPKRankAvatarBg = null;
        target.mPKRankStarBg = null;
        target.mPKRankStars = null;
        target.mPKRankTip = null;
        target.mPKRankAnswerRecord = null;
        target.mPKRankBack = null;
        target.mPKRankConfirm = null;
        target.mPKRankShare = null;
    }
}
