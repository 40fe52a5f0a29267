/*
 * Generic list adapter over an ArrayList that leaves only the binding of each row to subclasses.
 * getView obtains a ViewHolder, either reusing the one stored on a recycled row's tag or inflating
 * mLayoutRes for a new row, and then calls bindView with the item at that position. The mutators
 * create the list on demand and call notifyDataSetChanged so the list redraws.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class ViewAdapter<T> extends BaseAdapter {

    private ArrayList<T> mData;
    private int mLayoutRes;

    public ViewAdapter() {
    }

    public ViewAdapter(ArrayList<T> data, int layoutRes) {
        mData = data;
        mLayoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built with the no-arg constructor shows zero
        // rows until add is called.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(parent.getContext(), convertView, parent, mLayoutRes, position);
        bindView(holder, getItem(position));
        return holder.getConvertView();
    }

    public void add(T item) {
        if (mData == null) {
            mData = new ArrayList<T>();
        }
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and the current size inclusive, as ArrayList.add requires.
     */
    public void add(int position, T item) {
        if (mData == null) {
            mData = new ArrayList<T>();
        }
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        if (mData != null) {
            mData.remove(item);
        }
        notifyDataSetChanged();
    }

    /**
     * For an adapter of Integer, an int argument selects this overload, so the item is removed by
     * index rather than by value.
     */
    public void remove(int position) {
        if (mData != null) {
            mData.remove(position);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public abstract void bindView(ViewHolder holder, T item);

    /**
     * Stored on its row view's tag, so its cache of looked-up views survives when that row is
     * recycled.
     */
    public static class ViewHolder {
        private Context context;
        private View convertView;
        private SparseArray<View> views = new SparseArray<View>();
        private int position;

        private ViewHolder(Context context, ViewGroup parent, int layoutRes) {
            this.context = context;
            // attachToRoot is false: the row takes parent's layout params but is left for the list
            // to attach.
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            convertView.setTag(this);
        }

        public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {
            ViewHolder holder = null;
            // A recycled row carries its holder in the tag, because the constructor sets it there.
            if (convertView == null) {
                holder = new ViewHolder(context, parent, layoutRes);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.convertView = convertView;
            }
            holder.position = position;
            return holder;
        }

        /**
         * Each id is searched in the row only once and then served from the cache. The cast is
         * unchecked, so a wrong type argument fails with ClassCastException where the result is
         * assigned.
         */
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        public View getConvertView() {
            return convertView;
        }

        /**
         * Views that are not TextViews are skipped silently; returns this so calls can be chained.
         */
        public ViewHolder setText(int viewId, CharSequence value) {
            View view = findView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setText(value);
            }
            return this;
        }

    }

}
