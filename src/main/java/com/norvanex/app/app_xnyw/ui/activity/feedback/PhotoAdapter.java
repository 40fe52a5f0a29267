/*
 * Drives a RecyclerView of picked photos, capped at three cells, with an add cell after the photos
 * while there is room. The cell count is the photo list size plus one, limited to three, and
 * getItemViewType marks the cell at index photos.size() as the add cell. Binding loads each photo
 * with Glide and wires a delete button that removes the item from the stored list and redraws.
 * Every cell click is passed to the registered listener, with the photo for a photo cell and null
 * for the add cell. The list is kept by reference, so removals also change the caller's list.
 */
package com.norvanex.app.app_xnyw.ui.activity.feedback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvanex.app.app_xnyw.R;
import com.lib.core.utils.OnItemClickListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns PhotoViewHolder, so this cast holds for every cell.
        bindPhotoViewHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    private LayoutInflater inflater;
    private Context context;
    private List<LocalMedia> photos;
    OnItemClickListener onItemClickListener;
    public PhotoAdapter(Context context, List<LocalMedia> photos){
        this.photos = photos;
        this.context = context;
        this.inflater=LayoutInflater.from(context);
    }
    private static final int ADD = 1, PHOTO = 2;

    /**
     * Both view types share PhotoViewHolder; only the inflated layout differs.
     */
    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case PHOTO:
                view = inflater.inflate(R.layout.picker_item_photo, parent, false);
                break;
            case ADD:
                view = inflater.inflate(R.layout.item_add, parent, false);
                break;
        }
        return new PhotoViewHolder(view);
    }


    public void bindPhotoViewHolder(final PhotoViewHolder holder, final int position) {
        // Only photo cells get an image and a delete handler; add cells get just the click
        // listener below.
        if (getItemViewType(position) == PHOTO) {
            final LocalMedia media = photos.get(position);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f6f6f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(media.getPath())
                    .apply(options)
                    .into(holder.imageView);

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The contains check ignores a second tap on a media item already removed.
                    // notifyDataSetChanged rebinds every cell, so the positions captured in the
                    // click listeners are refreshed.
                    if (media != null && photos.contains(media)) {
                        photos.remove(media);
                        notifyDataSetChanged();
                    }
                }
            });

        }

        // position is captured at bind time. The listener gets the LocalMedia for a photo cell and
        // null for the add cell.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position, getItemViewType(position)==PHOTO ? photos.get(position) : null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // For example, 0 photos give 1 cell (add only), 2 photos give 3 (two photos plus add), and
        // 3 or more give 3 with no add cell, so at most three photos are shown.
        int count = photos != null ? photos.size() : 0;
        count++;


        return count > 3 ? 3 : count;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView deleteView;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_photo);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is the slot right after the last photo. With three photos, getItemCount
        // stops at index 2, so no index equals photos.size() and every cell is a photo.
        return position == photos.size() && position != 3 ? ADD : PHOTO;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference without notifying the adapter, so the caller must trigger a
     * refresh.
     */
    public void setPhotos(List<LocalMedia> photos) {
        this.photos = photos;
    }



}
