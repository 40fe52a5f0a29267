/*
 * A list row that inflates item_review_list_book into itself and fills it from XML attributes: two
 * star counts go to the StarsItemView, and a title and a name go to the two TextViews.
 */
package com.norvanex.app.app_xnyw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;

public class BookItemView extends RelativeLayout {

    StarsItemView sivStar;
    TextView tvPeriodTile;
    TextView tvPeriodName;
    int starCount;//星级总数
    int starSelectedCount;//选中的星级数
    String periodTitle;
    String periodName;

    public BookItemView(Context context) {
        this(context,null);
    }

    public BookItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the inflated children directly to this RelativeLayout, so
        // the findViewById calls below work at once.
        LayoutInflater.from(context).inflate(R.layout.item_review_list_book,this);
        sivStar  = findViewById(R.id.siv_star);
        tvPeriodTile = findViewById(R.id.tv_period_title);
        tvPeriodName = findViewById(R.id.tv_period_name);

        // attrs is null when the one-argument constructor is used. Every value then falls back: 3
        // for the counts and null text for the strings.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BookItemView);
        // Both star counts default to 3 when unset.
        starCount = typedArray.getInt(R.styleable.BookItemView_biv_star_count, 3);//总星级数
        starSelectedCount = typedArray.getInt(R.styleable.BookItemView_biv_star_selected_count,3);//选中星级数
        periodTitle = typedArray.getString(R.styleable.BookItemView_biv_period_title);
        periodName = typedArray.getString(R.styleable.BookItemView_biv_period_name);

        sivStar.setStarCount(starCount);

        sivStar.setStarSelectedCount(starSelectedCount);
        
        // Both counts are set before this call, so the refresh sees the final values.
        sivStar.notifyDataChanged(false,false);

        tvPeriodTile.setText(periodTitle);

        tvPeriodName.setText(periodName);
        // Recycled only after every value has been read, since a TypedArray must not be used after
        // recycle.
        typedArray.recycle();
    }
}
