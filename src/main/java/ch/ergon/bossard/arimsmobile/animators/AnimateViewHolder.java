package ch.ergon.bossard.arimsmobile.animators;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Contract for view holders that run their own add and remove animations, driven through a view
 * property animator listener.
 */
public interface AnimateViewHolder {
    /**
     * Manually perform pre-layout changes for a removal.
     *
     * @param holder the ViewHolder whose changes to prepare.
     */
    void preAnimateRemoveImpl(final RecyclerView.ViewHolder holder);


    /**
     * Manually perform pre-layout changes for an addition.
     *
     * @param holder the ViewHolder whose changes to prepare.
     */
    void preAnimateAddImpl(final RecyclerView.ViewHolder holder);

    /**
     * Animate the removal of given ViewHolder using VPA listener
     *
     * @param holder   item to remove
     * @param listener callback
     */
    void animateRemoveImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    /**
     * Animate the adding of given ViewHolder using VPA listener
     *
     * @param holder   item to add
     * @param listener callback
     */
    void animateAddImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
