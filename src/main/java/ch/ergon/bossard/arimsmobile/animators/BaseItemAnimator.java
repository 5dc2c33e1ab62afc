/*
 * Works in two phases: the animate* callbacks only prepare each view and queue its holder in a
 * pending list, and runPendingAnimations starts everything queued, moving each holder into a
 * running list. Listeners take a holder off its running list when its animation ends, and
 * dispatchFinishedWhenDone reports the end of all animations once isRunning finds all eight lists
 * empty. endAnimation and endAnimations cut both phases short, resetting the view and reporting
 * each queued step as finished. Moves slide a row from a negative translation back to zero, and
 * changes cross-fade the old and new row.
 */
package ch.ergon.bossard.arimsmobile.animators;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Item animator whose subclasses say how a row is removed and added (animateRemoveImpl,
 * preAnimateAddImpl, animateAddImpl, finishing through DefaultRemoveVpaListener and
 * DefaultAddVpaListener); moves and changes are animated here. Removals run first, then moves and
 * changes, then additions. A holder that implements AnimateViewHolder animates itself.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Used here only for moves; subclasses can read or replace it for their own animations.
     */
    protected Interpolator mInterpolator = new DecelerateInterpolator();

    /**
     * Filled by the animate* callbacks and emptied by runPendingAnimations or endAnimation.
     */
    private final List<ViewHolder> mPendingRemovals = new ArrayList<>();
    private final List<ViewHolder> mPendingAdditions = new ArrayList<>();
    private final List<MoveInfo> mPendingMoves = new ArrayList<>();
    private final List<ChangeInfo> mPendingChanges = new ArrayList<>();

    /**
     * Holders whose animation has started and not yet ended; their listeners remove them.
     */
    private final List<ViewHolder> mRemoveAnimations = new ArrayList<>();
    private final List<ViewHolder> mAddAnimations = new ArrayList<>();
    private final List<ViewHolder> mMoveAnimations = new ArrayList<>();
    private final List<ViewHolder> mChangeAnimations = new ArrayList<>();

    /**
     * The holder's start and end layout positions, with the start already corrected by its
     * translation at queue time.
     */
    private static class MoveInfo {
        final ViewHolder holder;
        final int fromX, fromY, toX, toY;

        MoveInfo(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * Either side is set to null once endAnimation ends it; the entry is dropped when both are
     * null.
     */
    private static class ChangeInfo {
        ViewHolder oldHolder, newHolder;

        ChangeInfo(ViewHolder oldHolder, ViewHolder newHolder) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
        }
    }

    /**
     * Must finish through DefaultRemoveVpaListener or the same steps, or the holder stays in
     * mRemoveAnimations and isRunning never turns false.
     */
    protected abstract void animateRemoveImpl(final ViewHolder holder);

    /**
     * Hook to put a row in its starting state before it is queued; does nothing by default.
     */
    protected void preAnimateAddImpl(final ViewHolder holder) {
    }

    /**
     * Must finish through DefaultAddVpaListener or the same steps, so the holder leaves
     * mAddAnimations and the addition is reported.
     */
    protected abstract void animateAddImpl(final ViewHolder holder);

    @Override
    public boolean animateRemove(final ViewHolder holder) {
        // Any animation already running or queued on this holder is ended first, so it is never in
        // two lists at once.
        endAnimation(holder);
        // A holder that animates itself gets its own preparation; unlike additions, no hook of
        // this class is called otherwise.
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateRemoveImpl(holder);
        }
        // Returning true tells RecyclerView that runPendingAnimations must be called.
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(final ViewHolder holder) {
        // Earlier work on the holder is ended before it is prepared, so the preparation is not
        // undone by a finishing animation.
        endAnimation(holder);
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateAddImpl(holder);
        } else {
            preAnimateAddImpl(holder);
        }
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(final ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        // The translation is read before endAnimation, which can reset it to zero; this way a row
        // caught mid-move starts from where it is drawn, not from its layout position.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // A row that does not move is reported finished at once; false means no pending animation
        // was queued for it.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The row is put back where it was and then slides to its new place.
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        // Queued only; the slide starts in runPendingAnimations.
        mPendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        // A change that keeps the same holder is only a possible move; no fade is done.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        // The old row fades out while the new one fades in at the same place.
        endAnimation(oldHolder);
        // The old row starts fully visible even if an earlier fade was cut off.
        oldHolder.itemView.setAlpha(1f);
        // newHolder can be null; then only the old row fades out.
        if (newHolder != null) {
            endAnimation(newHolder);
            newHolder.itemView.setTranslationX(0f);
            newHolder.itemView.setTranslationY(0f);
            // The new row starts invisible at its layout place and fades in.
            newHolder.itemView.setAlpha(0f);
        }
        // Both holders are stored together so endAnimation can end each side separately.
        mPendingChanges.add(new ChangeInfo(oldHolder, newHolder));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Each pending list is copied to its running list as its animations start, then cleared,
        // in this order: removals, moves, changes, additions.
        for (ViewHolder holder : mPendingRemovals) {
            mRemoveAnimations.add(holder);
            // A holder that animates itself gets the default listener, so its end is reported and
            // tracked like any other.
            if (holder instanceof AnimateViewHolder) {
                ((AnimateViewHolder) holder).animateRemoveImpl(holder, new DefaultRemoveVpaListener(holder));
            } else {
                animateRemoveImpl(holder);
            }
        }
        mPendingRemovals.clear();
        // Moves and changes add themselves to their running lists inside their Impl methods.
        for (MoveInfo move : mPendingMoves) {
            animateMoveImpl(move);
        }
        mPendingMoves.clear();
        for (ChangeInfo change : mPendingChanges) {
            animateChangeImpl(change);
        }
        mPendingChanges.clear();
        // The holder is marked running before the subclass starts its animation, so a listener
        // that ends at once can remove it.
        for (ViewHolder holder : mPendingAdditions) {
            mAddAnimations.add(holder);
            if (holder instanceof AnimateViewHolder) {
                ((AnimateViewHolder) holder).animateAddImpl(holder, new DefaultAddVpaListener(holder));
            } else {
                animateAddImpl(holder);
            }
        }
        mPendingAdditions.clear();
    }

    /**
     * Animates the translation set in animateMove back to zero, which places the row at its new
     * layout position.
     */
    private void animateMoveImpl(final MoveInfo move) {
        final ViewHolder holder = move.holder;
        mMoveAnimations.add(holder);
        // ViewCompat.animate returns the same animator for a view each time, which is why the
        // listeners below unset themselves.
        ViewCompat.animate(holder.itemView)
                .translationX(0f)
                .translationY(0f)
                .setDuration(getMoveDuration())
                .setInterpolator(mInterpolator)
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchMoveStarting(holder);
                    }

                    // A cancelled move jumps to the end position; onAnimationEnd then reports it
                    // and takes it off the running list.
                    @Override
                    public void onAnimationCancel(View view) {
                        view.setTranslationX(0f);
                        view.setTranslationY(0f);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Without this, the next animation on this view would call this listener
                        // again.
                        ViewCompat.animate(view).setListener(null);
                        dispatchMoveFinished(holder);
                        mMoveAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                })
                .start();
    }

    /**
     * The old and new holder are faded and tracked as two separate animations.
     */
    private void animateChangeImpl(final ChangeInfo change) {
        if (change.oldHolder != null) {
            fade(change.oldHolder, 0f, true);
        }
        if (change.newHolder != null) {
            fade(change.newHolder, 1f, false);
        }
    }

    /**
     * oldItem tells RecyclerView which side of the change is reported; it is true for the row
     * fading out.
     */
    private void fade(final ViewHolder holder, float alpha, final boolean oldItem) {
        // Each side is tracked on its own, so the change counts as running until both fades end.
        mChangeAnimations.add(holder);
        ViewCompat.animate(holder.itemView)
                .alpha(alpha)
                .setDuration(getChangeDuration())
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchChangeStarting(holder, oldItem);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        ViewCompat.animate(view).setListener(null);
                        // Alpha is put back to 1 even for the faded-out row, so its view is
                        // visible when reused.
                        view.setAlpha(1f);
                        dispatchChangeFinished(holder, oldItem);
                        mChangeAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                })
                .start();
    }

    @Override
    public void endAnimation(ViewHolder holder) {
        final View view = holder.itemView;
        // Cancelling a running animation ends it through its listener, which resets the view and
        // removes the holder from its running list.
        ViewCompat.animate(view).cancel();
        // Lists are walked from the end so removing by index does not skip the next entry.
        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            if (mPendingMoves.get(i).holder == holder) {
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                dispatchMoveFinished(holder);
                mPendingMoves.remove(i);
            }
        }
        // Only the side that matches this holder is ended; the other side of the change stays
        // queued.
        for (int i = mPendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo change = mPendingChanges.get(i);
            if (change.oldHolder == holder || change.newHolder == holder) {
                view.setAlpha(1f);
                dispatchChangeFinished(holder, change.oldHolder == holder);
                // The ended side is cleared so endAnimations does not end it twice.
                if (change.oldHolder == holder) {
                    change.oldHolder = null;
                } else {
                    change.newHolder = null;
                }
                if (change.oldHolder == null && change.newHolder == null) {
                    mPendingChanges.remove(i);
                }
            }
        }
        // A queued removal or addition had not started; the view is reset and reported finished
        // without animating.
        if (mPendingRemovals.remove(holder)) {
            clear(view);
            dispatchRemoveFinished(holder);
        }
        if (mPendingAdditions.remove(holder)) {
            clear(view);
            dispatchAddFinished(holder);
        }
        // Ending the last animation here reports that all animations are done.
        dispatchFinishedWhenDone();
    }

    /**
     * True while any holder is queued or animating in any of the eight lists.
     */
    @Override
    public boolean isRunning() {
        return !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty() || !mPendingMoves.isEmpty()
                || !mPendingChanges.isEmpty() || !mRemoveAnimations.isEmpty() || !mAddAnimations.isEmpty()
                || !mMoveAnimations.isEmpty() || !mChangeAnimations.isEmpty();
    }

    @Override
    public void endAnimations() {
        // Copies are walked because endAnimation removes entries from the lists being read.
        for (MoveInfo move : new ArrayList<>(mPendingMoves)) {
            endAnimation(move.holder);
        }
        for (ChangeInfo change : new ArrayList<>(mPendingChanges)) {
            if (change.oldHolder != null) {
                endAnimation(change.oldHolder);
            }
            if (change.newHolder != null) {
                endAnimation(change.newHolder);
            }
        }
        // Removals and additions still queued are reported finished with their views reset.
        for (ViewHolder holder : new ArrayList<>(mPendingRemovals)) {
            endAnimation(holder);
        }
        for (ViewHolder holder : new ArrayList<>(mPendingAdditions)) {
            endAnimation(holder);
        }
        // Cancelling a running animation ends it through its listener, which takes it off its list.
        for (List<ViewHolder> running : Arrays.<List<ViewHolder>>asList(mRemoveAnimations, mAddAnimations,
                mMoveAnimations, mChangeAnimations)) {
            // The running list is copied because each cancel removes the holder from it through
            // its listener.
            for (ViewHolder holder : new ArrayList<>(running)) {
                ViewCompat.animate(holder.itemView).cancel();
            }
        }
        dispatchFinishedWhenDone();
    }

    /**
     * Called after every end so dispatchAnimationsFinished fires as soon as the last list empties,
     * and not before.
     */
    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Returns a view to full opacity at its layout position, the state RecyclerView expects for
     * reuse.
     */
    private static void clear(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    /**
     * Empty listener so each use overrides only the callbacks it needs.
     */
    private static class VpaListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    /**
     * Ends an addition: the row is left in place and RecyclerView is told.
     */
    protected class DefaultAddVpaListener extends VpaListenerAdapter {
        /**
         * The holder whose addition is reported; the view passed to the callbacks is its itemView.
         */
        final ViewHolder mViewHolder;

        public DefaultAddVpaListener(final ViewHolder holder) {
            mViewHolder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(mViewHolder);
        }

        /**
         * The view is reset on cancel; onAnimationEnd still does the reporting.
         */
        @Override
        public void onAnimationCancel(View view) {
            clear(view);
        }

        /**
         * Resets, unsets itself on the shared animator, reports the addition and takes the holder
         * off the running list, in that order, before checking whether all animations are done.
         */
        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            ViewCompat.animate(view).setListener(null);
            dispatchAddFinished(mViewHolder);
            mAddAnimations.remove(mViewHolder);
            dispatchFinishedWhenDone();
        }
    }

    /**
     * Ends a removal: the row's view is reset for reuse and RecyclerView is told.
     */
    protected class DefaultRemoveVpaListener extends VpaListenerAdapter {
        final ViewHolder mViewHolder;

        public DefaultRemoveVpaListener(final ViewHolder holder) {
            mViewHolder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(mViewHolder);
        }

        /**
         * A cancelled removal leaves the view reset, not faded or moved away.
         */
        @Override
        public void onAnimationCancel(View view) {
            clear(view);
        }

        /**
         * Same steps as an ending addition, for the removal list.
         */
        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            ViewCompat.animate(view).setListener(null);
            dispatchRemoveFinished(mViewHolder);
            mRemoveAnimations.remove(mViewHolder);
            dispatchFinishedWhenDone();
        }
    }
}
