/*
 * Player tile for a PK match, made of a circular avatar, a name, and a ring image around the
 * avatar that spins while matching. init inflates the layout and caches the child views that the
 * other methods use. Every public method returns this, so calls chain, for example
 * setName(n).setAvatar(url).startMatching().
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvanex.app.app_xnyw.R;
import com.lib.core.utils.FormatUtil;
import com.lib.core.view.CircleImageView;

public class PKManItem extends ConstraintLayout {
    
    /**
     * Kept so startMatching can load the rotate animation.
     */
    private Context context;
    
    private ConstraintLayout clPKManContainer;
    
    private ConstraintLayout clPKManAvatarWrapper;
    
    private ImageView ivPKManAvatarAround;
    
    private CircleImageView civPKManAvatar;
    
    private TextView tvPKManName;
    
    public PKManItem(Context context) {
        this(context, null);
    }
    
    public PKManItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PKManItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_pk_man, this);
        clPKManContainer = findViewById(R.id.cl_pk_man_container);
        clPKManAvatarWrapper = findViewById(R.id.cl_pk_man_avatar_wrapper);
        ivPKManAvatarAround = findViewById(R.id.iv_pk_man_avatar_around);
        civPKManAvatar = findViewById(R.id.civ_pk_man_avatar);
        tvPKManName = findViewById(R.id.tv_pk_man_name);
    }
    
    public PKManItem setName(String name) {
        // The name is passed through FormatUtil.toStringSafe before it is displayed.
        tvPKManName.setText(FormatUtil.toStringSafe(name));
        return this;
    }
    
    public PKManItem setAvatar(String url) {
        RequestOptions options = new RequestOptions().error(R.mipmap.ic_default_avatar);
        // Glide loads asynchronously into the circular avatar view; a failed load shows
        // ic_default_avatar.
        Glide.with(this).load(url).apply(options).into(civPKManAvatar);
        return this;
    }
    
    public PKManItem startMatching() {
        // Each call loads a fresh animation from rotate_repeatly and starts it on the ring image,
        // replacing any animation already running there; the ring is made visible first.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_repeatly);
        ivPKManAvatarAround.setVisibility(View.VISIBLE);
        ivPKManAvatarAround.startAnimation(animation);
        return this;
    }
    
    public PKManItem stopMatching() {
        // The animation is cleared before hiding. INVISIBLE, rather than GONE, keeps the ring's
        // layout space.
        if (ivPKManAvatarAround != null) {
            ivPKManAvatarAround.clearAnimation();
            ivPKManAvatarAround.setVisibility(View.INVISIBLE);
        }
        return this;
    }
}
