// Stand-in for com.emilsjolander.components.StickyScrollViewItems.StickyScrollView (not served by any registry).
package com.emilsjolander.components.StickyScrollViewItems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that keeps the last child tagged "sticky" that has scrolled past the top drawn at the
 * top, until the next sticky child pushes it out. Call notifyStickyAttributeChanged after adding
 * or removing sticky children.
 */
public class StickyScrollView extends ScrollView {

    private static final String STICKY_TAG = "sticky";

    private final List<View> stickyViews = new ArrayList<>();

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void notifyStickyAttributeChanged() {
        stickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        invalidate();
    }

    private void findStickyViews(View view) {
        // Only a tag equal to "sticky" counts here, while the library matches any tag containing
        // "sticky", such as its suffixed variants.
        if (STICKY_TAG.equals(view.getTag())) {
            stickyViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // This only draws the sticky child, so touches on it reach the content underneath, while
        // the library redirects them to the sticky view.
        super.dispatchDraw(canvas);
        View current = null;
        View next = null;
        for (View view : stickyViews) {
            if (view.getParent() == null) {
                continue;
            }
            if (topInContent(view) <= getScrollY()) {
                current = view;
            } else {
                next = view;
                break;
            }
        }
        if (current == null) {
            return;
        }
        // The next sticky child pushes the current one up as it reaches it.
        float top = getScrollY();
        if (next != null) {
            top = Math.min(top, topInContent(next) - current.getHeight());
        }
        canvas.save();
        canvas.translate(leftInContent(current), top);
        current.draw(canvas);
        canvas.restore();
    }

    private int topInContent(View view) {
        int top = view.getTop();
        for (View parent = (View) view.getParent(); parent != this && parent != null; parent = (View) parent.getParent()) {
            top += parent.getTop();
        }
        return top;
    }

    private int leftInContent(View view) {
        int left = view.getLeft();
        for (View parent = (View) view.getParent(); parent != this && parent != null; parent = (View) parent.getParent()) {
            left += parent.getLeft();
        }
        return left;
    }
}
