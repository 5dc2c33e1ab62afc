/*
 * Item animator that slides RecyclerView rows horizontally: removed rows move off by one root-view
 * width and added rows come in from the left to their resting place. The remove direction is left
 * unless the holder is a SwipeAnimationViewHolder marked to slide out right. The remove and add
 * listeners come from the base animator.
 */
package ch.ergon.bossard.arimsmobile.animators;

import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAnimator extends BaseItemAnimator {

    /**
     * Milliseconds, applied to add, remove, move and change.
     */
    private static final int DEFAULT_DURATION = 300;

    public RecyclerViewAnimator() {
        setAddDuration(DEFAULT_DURATION);
        setRemoveDuration(DEFAULT_DURATION);
        setMoveDuration(DEFAULT_DURATION);
        setChangeDuration(DEFAULT_DURATION);
    }

    /**
     * Sets only the interpolator; the durations stay at whatever the base animator uses.
     */
    public RecyclerViewAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        // Negative root width, so the default target is off-screen to the left; with a root 1080
        // px wide this is −1080.
        float screenWidth = -holder.itemView.getRootView().getWidth();
        float finishingTranslationX = screenWidth;
        if (holder instanceof SwipeAnimationViewHolder) {
            SwipeAnimationViewHolder animationViewHolder = (SwipeAnimationViewHolder) holder;
            // With width 1080, slideOutRight gives +1080 (exit right), otherwise −1080 (exit
            // left).
            finishingTranslationX = animationViewHolder.isSlideOutRight() ? -screenWidth : screenWidth;
        }
        ViewCompat.animate(holder.itemView)
                .translationX(finishingTranslationX)
                .setDuration(getRemoveDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Places a new row one root width to the left before layout, so animateAddImpl can slide
        // it in to translation 0.
        holder.itemView.setTranslationX(-holder.itemView.getRootView().getWidth());
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        // Alpha is animated to 1 too, but preAnimateAddImpl does not change it, so it starts from
        // the row's current alpha.
        ViewCompat.animate(holder.itemView)
                .translationX(0f)
                .alpha(1f)
                .setDuration(getAddDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .start();

    }
}
