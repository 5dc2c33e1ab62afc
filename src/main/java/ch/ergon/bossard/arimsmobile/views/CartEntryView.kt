/*
 * Renders one cart row in one of two forms. The placeholder form has no cart. The cart form shows
 * the cart's name and its refillable order count against the tour size; once the cart has an order
 * state, it also shows a status label in place of the chevron. The two constructors choose between
 * these forms. dark() restyles either form afterwards, and clicks are routed to the inner entry
 * view rather than to this layout.
 */
package ch.ergon.bossard.arimsmobile.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.lmm.Cart
import ch.ergon.bossard.arimsmobile.databinding.ViewCartentryBinding
import ch.ergon.bossard.arimsmobile.extensions.addDrawable
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class CartEntryView : LinearLayout {

    /**
     * Builds the placeholder row with no cart, tour size 0, the no-cart name and the refillings
     * line hidden; renderCartEntry is never called for it.
     */
    constructor(context: Context) : super(context) {
        cart = null
        tourSize = 0
        binding.apply {
            cartEntryName.setTextWithFallback(context.getString(R.string.lmm_tours_edit_cart_nocart))
            cartEntryRefillings.gone()
        }
    }

    constructor(context: Context, cart: Cart, tourSize: Int) : super(context) {
        this.cart = cart
        this.tourSize = tourSize
        renderCartEntry()
    }

    /**
     * Property initializers run before each secondary constructor's body, so binding exists when
     * the constructors use it even though it is declared below them. cart and tourSize are vals
     * that every constructor must assign.
     */
    private val binding = ViewCartentryBinding.inflate(LayoutInflater.from(context), this, true)
    private val cart: Cart?
    private val tourSize: Int

    /**
     * The listener goes to the inner cartEntry view, so taps register on that view only; passing
     * null removes it there.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        binding.cartEntry.setOnClickListener(onClickListener)
    }

    private fun renderCartEntry() {
        // cart is never null on this path, so the safe calls here only satisfy the nullable type.
        binding.cartEntryName.setTextWithFallback(context.getString(R.string.lmm_tours_edit_cart_name, cart?.cartName))
        binding.cartEntryRefillings.setTextWithFallback(
            context.getString(
                R.string.lmm_tours_edit_cart_refillings,
                cart?.numberOfRefillableOrders,
                tourSize
            )
        )
        binding.cartEntryRefillings.addDrawable(UiUtils.tint(context, R.drawable.pick, R.color.primaryTextColor))
        // A non-null, non-empty order state switches the row to the muted style: the background
        // changes, the chevron is hidden, the status is shown, the text takes the secondary colour
        // and the pick icon is tinted again.
        if (!cart?.orderState.isNullOrEmpty()) {
            binding.apply {
                cartEntry.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryBackgroundColor))
                cartEntryChevron.gone()
                cartEntryStatus.show()
                // The status shows the translated state when both the enum and its translation
                // resolve, and "-" otherwise.
                cart?.orderStateEnum?.translation?.let { translation ->
                    cartEntryStatus.setTextWithFallback { context.getString(translation) }
                } ?: cartEntryStatus.setTextWithFallback("-")

                ContextCompat.getColor(context, R.color.secondaryTextColor).let {
                    cartEntryName.setTextColor(it)
                    cartEntryRefillings.setTextColor(it)
                }
                cartEntryRefillings.addDrawable(UiUtils.tint(context, R.drawable.pick, R.color.secondaryTextColor))
            }
        }
    }

    /**
     * Applies the action style over whatever the constructor set. INVISIBLE keeps the status and
     * chevron slots in the layout while the white chevron becomes visible. The local named
     * secondaryTextColor holds the bright text colour.
     */
    fun dark() {
        val secondaryTextColor = ContextCompat.getColor(context, R.color.brightTextColor)
        binding.apply {
            cartEntry.setBackgroundColor(ContextCompat.getColor(context, R.color.cellBackgroundColorAction))
            cartEntryName.setTextColor(secondaryTextColor)
            cartEntryRefillings.setTextColor(secondaryTextColor)
            cartEntryRefillings.addDrawable(UiUtils.tint(context, R.drawable.pick, R.color.brightTextColor))
            cartEntryStatus.visibility = INVISIBLE
            cartEntryChevron.visibility = INVISIBLE
            cartEntryChevronWhite.visibility = VISIBLE
        }
    }
}
