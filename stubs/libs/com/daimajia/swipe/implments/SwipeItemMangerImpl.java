// Stand-in for com.daimajia.swipe.implments.SwipeItemMangerImpl (AndroidSwipeLayout, not served by any registry).
package com.daimajia.swipe.implments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Keeps at most one row of an adapter open: opening a row closes the others, and a row bound to
 * another position shows closed.
 */
public class SwipeItemMangerImpl {

    /**
     * Gives the id of the SwipeLayout inside a row.
     */
    public interface SwipeLayoutIds {
        int getSwipeLayoutResourceId(int position);
    }

    private final SwipeLayoutIds ids;
    private final WeakHashMap<SwipeLayout, int[]> positions = new WeakHashMap<>();
    /**
     * Tracks one open row only, like the library's single mode; there is no multiple mode.
     */
    private int openPosition = RecyclerView.NO_POSITION;

    public SwipeItemMangerImpl(SwipeLayoutIds ids) {
        this.ids = ids;
    }

    public void bind(View view, int position) {
        // A row lacking the SwipeLayout fails here with a NullPointerException, where the library
        // throws IllegalStateException.
        SwipeLayout swipeLayout = view instanceof SwipeLayout
                ? (SwipeLayout) view : (SwipeLayout) view.findViewById(ids.getSwipeLayoutResourceId(position));
        int[] boundPosition = positions.get(swipeLayout);
        if (boundPosition == null) {
            final int[] newPosition = {position};
            positions.put(swipeLayout, newPosition);
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    openPosition = newPosition[0];
                    closeAllExcept(layout);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    if (openPosition == newPosition[0]) {
                        openPosition = RecyclerView.NO_POSITION;
                    }
                }
            });
        } else {
            boundPosition[0] = position;
        }
        if (position != openPosition) {
            swipeLayout.close();
        }
    }

    public void closeAllItems() {
        closeAllExcept(null);
        openPosition = RecyclerView.NO_POSITION;
    }

    private void closeAllExcept(SwipeLayout keep) {
        for (SwipeLayout layout : new ArrayList<>(positions.keySet())) {
            if (layout != keep) {
                layout.close();
            }
        }
    }
}
