// Stand-in for com.lib.core's OnItemClickListener (the app maker's own library, not available): list item click callback.
package com.lib.core.utils;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
