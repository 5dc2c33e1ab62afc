// Stand-in for com.daimajia.swipe.adapters.ArraySwipeAdapter (AndroidSwipeLayout, not served by any registry).
package com.daimajia.swipe.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter whose rows are SwipeLayouts.
 */
public abstract class ArraySwipeAdapter<T> extends ArrayAdapter<T> {

    /**
     * Unlike the library, getView binds no row to an item manager, so several rows can stay open.
     */
    public ArraySwipeAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public abstract int getSwipeLayoutResourceId(int position);
}
