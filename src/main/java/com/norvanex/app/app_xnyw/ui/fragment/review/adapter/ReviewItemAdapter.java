/*
 * Feeds a RecyclerView with a list of ReViewHolderData rows, each of which picks its own layout
 * through its viewType field. getItemViewType reads that field, createItemViewHolder inflates the
 * matching layout and holder, and bindItemViewHolder hands the row to that holder's bind.
 * Background images for the period layouts are loaded once in the constructor and picked at random
 * when a holder is created, not when it is bound. Clicks on a period's book view go to the
 * OnCallBack given through setCallBack.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.utils.RandomUtils;
import com.norvanex.app.app_xnyw.widget.BookItemView;
import com.norvanex.app.app_xnyw.widget.StarsItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ReviewItemAdapter<T> extends RecyclerView.Adapter<ReviewItemAdapter.ViewHolder> {

    Context context;

    LayoutInflater inflater;

    /**
     * Starts empty, so getItemCount returns 0 until setData supplies a list.
     */
    List<ReViewHolderData> items = new ArrayList<>();

    /**
     * Image pools filled once by loadDrawables: three left, four right, two random and one end
     * image.
     */
    private List<Drawable> leftBgs = new ArrayList<>();
    private List<Drawable> rightBgs = new ArrayList<>();
    private List<Drawable> randomBgs = new ArrayList<>();
    private List<Drawable> endBgs = new ArrayList<>();

    /**
     * May stay null; the period click handler checks it before each call.
     */
    OnCallBack callBack;

    public ReviewItemAdapter(Context context) {
        this.context = context;

        this.inflater = LayoutInflater.from(context);

        // Runs after context is set, because every image is loaded through context.getResources().
        loadDrawables();
    }

    private void loadDrawables() {

        leftBgs.add(context.getResources().getDrawable(R.mipmap.ic_review_lf_bg1));
        leftBgs.add(context.getResources().getDrawable(R.mipmap.ic_review_lf_bg2));
        leftBgs.add(context.getResources().getDrawable(R.mipmap.ic_review_lf_bg3));

        rightBgs.add(context.getResources().getDrawable(R.mipmap.ic_review_rt_bg1));
        rightBgs.add(context.getResources().getDrawable(R.mipmap.ic_review_rt_bg2));
        rightBgs.add(context.getResources().getDrawable(R.mipmap.ic_review_rt_bg3));
        rightBgs.add(context.getResources().getDrawable(R.mipmap.ic_review_rt_bg4));

        randomBgs.add(context.getResources().getDrawable(R.mipmap.ic_review_random_bg1));
        randomBgs.add(context.getResources().getDrawable(R.mipmap.ic_review_random_bg2));

        endBgs.add(context.getResources().getDrawable(R.mipmap.ic_review_end_bg1));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    /**
     * Maps each viewType to a layout: 0 banner, 1 section, 2 and 4 the two period layouts, 6 end.
     */
    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View bannerView = inflater.inflate(R.layout.item_review_list_banner, parent, false);
                return new BannerViewHolder(bannerView);
            case 1:
                View sectionView = inflater.inflate(R.layout.item_review_list_section, parent, false);
                return new SectionViewHolder(sectionView);
            case 2:

                View leftPeriodView = inflater.inflate(R.layout.item_review_list_period_left, parent, false);

                // The image is chosen here at creation, so a recycled holder keeps the same right
                // background for every row it later shows.
                ImageView iv_rightBg = leftPeriodView.findViewById(R.id.iv_rt_bg);
                iv_rightBg.setImageDrawable(RandomUtils.randomElement(rightBgs));

                return new PeriodViewHolder(leftPeriodView);
            case 4:

                View rightPeriodView = inflater.inflate(R.layout.item_review_list_period_right, parent, false);

                ImageView iv_leftBg = rightPeriodView.findViewById(R.id.iv_lf_bg);

                // Moves the left background down by a random fraction of the row height: a height
                // of 300 px and a draw of 0.4 give a top margin of 120. Reading the row's params
                // works because inflating with the parent and attachToRoot false gives the root
                // view params from that parent; the cast needs iv_lf_bg to sit directly in a
                // ConstraintLayout.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_leftBg.getLayoutParams();
                int topMargin = (int) (rightPeriodView.getLayoutParams().height * new Random().nextDouble());
                params.topMargin = topMargin;

                // Setting the params back makes the view lay out again with the changed margin.
                iv_leftBg.setLayoutParams(params);

                iv_leftBg.setImageDrawable(RandomUtils.randomElement(leftBgs));

                return new PeriodViewHolder(rightPeriodView);
            case 6:
                View endView = inflater.inflate(R.layout.item_review_list_end, parent, false);
                return new EndViewHolder(endView);
        }
        return null;
    }

    /**
     * Looks up the row by adapter position and lets the holder, created for that row's viewType,
     * fill its own views.
     */
    public void bindItemViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.bind(holder,items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row's viewType must be one of the values createItemViewHolder handles.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show in the next count, type
     * and bind calls; it does not call notifyDataSetChanged itself.
     */
    public void setData(List<ReViewHolderData> items) {
        this.items = items;
    }

    /**
     * Base for every row holder; each subclass fills its own views from a ReViewHolderData in
     * bind.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bind(ViewHolder holder, ReViewHolderData data);
    }

    /**
     * Banner rows show only their inflated layout; bind sets nothing.
     */
    public static class BannerViewHolder extends ViewHolder{

        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(ViewHolder holder, ReViewHolderData data) {
        }
    }

    /**
     * Like the banner row, binding changes nothing.
     */
    public static class EndViewHolder extends ViewHolder {

        public EndViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(ViewHolder holder, ReViewHolderData data) {
        }
    }

    /**
     * Finds the title view once at creation and sets it from data.sectionName on each bind.
     */
    public static class SectionViewHolder extends ViewHolder {
        TextView sectionName;

        public SectionViewHolder(View itemView) {
            super(itemView);

            sectionName = itemView.findViewById(R.id.tv_section_name);
        }

        @Override
        protected void bind(ViewHolder holder, ReViewHolderData data) {
            sectionName.setText(data.sectionName);
        }
    }

    /**
     * Not static, unlike the other holders, because its click handler reads the adapter's callBack
     * field.
     */
    public class PeriodViewHolder extends ViewHolder{

        TextView titleView,nameView;
        StarsItemView starsView;
        ImageView roadView;
        BookItemView bookView;

        /**
         * Both period layouts must contain all of these ids, since this one holder binds either of
         * them.
         */
        public PeriodViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_period_title);
            nameView = itemView.findViewById(R.id.tv_period_name);
            starsView = itemView.findViewById(R.id.siv_star);
            roadView = itemView.findViewById(R.id.iv_road);
            bookView = itemView.findViewById(R.id.biv_book);
        }

        @Override
        protected void bind(ViewHolder holder, final ReViewHolderData data) {
            titleView.setText(data.periodTitle);
            nameView.setText(data.periodName);

            //星星的显示
            starsView.setStarCount(3);
            starsView.setStarSelectedCount(data.starSelectedCount);
            starsView.notifyDataChanged(false,false);

            // The road is hidden on the last period of a section and shown on every other, so a
            // recycled holder that once showed the last period shows it again.
            if(data.periodCount > 0 && data.periodIndex == data.periodCount - 1){
                roadView.setVisibility(View.INVISIBLE);
            } else {
                roadView.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind so a click reports the row shown now, not one
            // from before recycling; callBack is read at click time, so a later setCallBack still
            // takes effect.
            bookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callBack != null){
                        callBack.onItemClick(data);
                    }
                }
            });
        }
    }

    /**
     * Can be called at any time, before or after binding.
     */
    public void setCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the row data of the period whose book view was clicked.
     */
    public interface OnCallBack{
        void onItemClick(ReViewHolderData data);
    }
}
