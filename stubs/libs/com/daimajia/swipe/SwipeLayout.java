// Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout, not served by any registry).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A row whose last child (the surface) slides sideways to reveal the view added for that edge: a
 * drag to the right shows the LEFT view, a drag to the left the RIGHT view. A child placed with
 * layout_gravity start/left or end/right is that edge's view, as addDrag makes one. Released past
 * half of that view it stays open, else it closes. Views not revealed are hidden, so they take no taps.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge { LEFT, RIGHT }

    /**
     * Told when the row opens or closes.
     */
    public interface SwipeListener {
        /**
         * The library's SwipeListener also declares onStartOpen, onStartClose, onUpdate and
         * onHandRelease; this stub has only onOpen and onClose, and calls them only when the open
         * edge actually changes.
         */
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private DragEdge openEdge;
    private float downX;
    private float downY;
    private float downTranslation;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge dragEdge, View child) {
        dragEdges.put(dragEdge, child);
        showEdge(openEdge);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity != LayoutParams.UNSPECIFIED_GRAVITY) {
            gravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (gravity == Gravity.LEFT) {
                dragEdges.put(DragEdge.LEFT, child);
            } else if (gravity == Gravity.RIGHT) {
                dragEdges.put(DragEdge.RIGHT, child);
            }
        }
        showEdge(openEdge);
    }

    public void clearDragEdge() {
        dragEdges.clear();
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    /**
     * Snaps shut at once, unlike the library's close(), which slides the surface back with an
     * animation.
     */
    public void close() {
        setOpenEdge(null);
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // An edge view sits at its own side, under the surface.
        View leftView = dragEdges.get(DragEdge.LEFT);
        if (leftView != null) {
            leftView.layout(0, leftView.getTop(), leftView.getMeasuredWidth(), leftView.getBottom());
        }
        View rightView = dragEdges.get(DragEdge.RIGHT);
        if (rightView != null) {
            rightView.layout(getWidth() - rightView.getMeasuredWidth(), rightView.getTop(), getWidth(), rightView.getBottom());
        }
        if (getSurfaceView() != null) {
            getSurfaceView().setTranslationX(translationFor(openEdge));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || dragEdges.isEmpty()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || dragEdges.isEmpty()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || checkDragStart(ev)) {
                    float translation = clamp(downTranslation + ev.getX() - downX);
                    showEdge(translation > 0 ? DragEdge.LEFT : translation < 0 ? DragEdge.RIGHT : null);
                    getSurfaceView().setTranslationX(translation);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle(getSurfaceView().getTranslationX());
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downTranslation = getSurfaceView() == null ? 0f : getSurfaceView().getTranslationX();
        dragging = false;
    }

    // A drag starts with a mainly horizontal move beyond the touch slop.
    private boolean checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private float clamp(float translation) {
        return Math.max(translationFor(DragEdge.RIGHT), Math.min(translationFor(DragEdge.LEFT), translation));
    }

    /**
     * A release snaps the surface straight to open or closed by position alone; the library
     * animates it there and also weighs the speed of the fling.
     */
    private void settle(float translation) {
        if (translation > 0 && translation > translationFor(DragEdge.LEFT) / 2) {
            setOpenEdge(DragEdge.LEFT);
        } else if (translation < 0 && translation < translationFor(DragEdge.RIGHT) / 2) {
            setOpenEdge(DragEdge.RIGHT);
        } else {
            setOpenEdge(null);
        }
    }

    // Surface offset with the given edge open: right by the LEFT view's width, left by the RIGHT's.
    private float translationFor(DragEdge edge) {
        View view = edge == null ? null : dragEdges.get(edge);
        if (view == null) {
            return 0f;
        }
        return edge == DragEdge.LEFT ? view.getWidth() : -view.getWidth();
    }

    private void setOpenEdge(DragEdge edge) {
        DragEdge before = openEdge;
        openEdge = edge;
        showEdge(edge);
        if (getSurfaceView() != null) {
            getSurfaceView().setTranslationX(translationFor(edge));
        }
        if (before != edge) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                if (edge == null) {
                    listener.onClose(this);
                } else {
                    listener.onOpen(this);
                }
            }
        }
    }

    // Only the view of the given edge shows under the surface.
    private void showEdge(DragEdge edge) {
        View shown = edge == null ? null : dragEdges.get(edge);
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : INVISIBLE);
        }
    }
}
