/*
 * Base view holder that records which way the row should leave when removed; RecyclerViewAnimator
 * reads this when animating a removal.
 */
package ch.ergon.bossard.arimsmobile.animators;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeAnimationViewHolder extends RecyclerView.ViewHolder {

    /**
     * False by default, so a row slides out left until setSlideOutRight is called.
     */
    private boolean slideOutRight;

    public SwipeAnimationViewHolder(View itemView) {
        super(itemView);
    }

    boolean isSlideOutRight() {
        return slideOutRight;
    }

    public void setSlideOutRight() {
        this.slideOutRight = true;
    }

    public void setSlideOutLeft() {
        this.slideOutRight = false;
    }
}
