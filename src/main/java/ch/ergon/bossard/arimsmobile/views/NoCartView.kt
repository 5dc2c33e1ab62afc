/*
 * Linear layout that inflates the no-cart layout into itself and sends click handling to its
 * noCart child.
 */
package ch.ergon.bossard.arimsmobile.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import ch.ergon.bossard.arimsmobile.databinding.ViewNocartBinding

class NoCartView @JvmOverloads constructor(
    context: Context,
) : LinearLayout(
    context
) {

    private val binding = ViewNocartBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A listener given to this view is set on the noCart child rather than on the layout itself.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.noCart.setOnClickListener(l)
    }
}
