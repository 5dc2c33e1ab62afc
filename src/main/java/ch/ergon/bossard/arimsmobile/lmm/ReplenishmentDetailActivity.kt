/*
 * Shows one replenishment of a tour, both read from intent extras, and offers buttons for the
 * status changes allowed from its current status unless the view-only flag is set. A button either
 * sends a status update through Api.service, removes the item through the replace endpoint, or
 * opens ReplaceReplenishmentActivity. Server calls run inside loading. On success the screen
 * finishes with RESULT_OK and a RESULT_ACTION code, so the caller can tell a status change, a
 * replacement and a removal apart. The click handlers read the lateinit tour and replenishment
 * fields, so onCreate must fill them before any button exists.
 */
package ch.ergon.bossard.arimsmobile.lmm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment.Status
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.databinding.ActivityReplenishmentDetailBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import ch.ergon.bossard.arimsmobile.utils.UiUtils

import java.util.Locale

/**
 * Detail screen whose result carries one of the ACTION_* codes under RESULT_ACTION, whether it
 * comes from its own server calls or is passed on from the replace screen.
 */
class ReplenishmentDetailActivity : AbstractProgressActivity() {
    private lateinit var binding: ActivityReplenishmentDetailBinding
    private lateinit var tour: TourDTO
    private lateinit var replenishment: Replenishment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReplenishmentDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tour = intent.getParam(PARAM_TOUR)
        replenishment = intent.getParam(PARAM_REPLENISHMENT)
        // When this flag is true, no action buttons are added, so the screen only displays data.
        val onlyView = intent.getParam(PARAM_REPLENISHMENT_ACTIONS)

        title = getString(R.string.lmm_replenishment_detail_title, replenishment.boxNumber)

        binding.replenishmentDetailPickingLocation.text = replenishment.pickupLocation
        // The replenishment mode is lowercased with the default locale and used to look up a
        // string resource for the shipment label.
        val replenishmentShipment = with(replenishment.replenishmentMode.lowercase(Locale.getDefault())) {
            UiUtils.getStringResId("lmm_replenishment_shipment", this, this@ReplenishmentDetailActivity)
        }
        // A resource id of 0 is treated as "no matching resource", so the label is cleared instead
        // of calling getString with an invalid id.
        binding.replenishmentDetailShipment.text = if (replenishmentShipment == 0) null else getString(replenishmentShipment)

        binding.replenishmentDetailCustomerItemNumber.text = replenishment.customerItemNumber
        binding.replenishmentDetailSupplier.text = replenishment.supplier
        binding.replenishmentDetailSupplierItemNumber.text = replenishment.supplierItemNumber
        binding.replenishmentDetailDescription.text = replenishment.description
        binding.replenishmentDetailDimension.text = replenishment.dimension
        binding.replenishmentDetailMaterial.text = replenishment.material

        binding.replenishmentDetailLineLocation.text = replenishment.lineLocation
        binding.replenishmentDetailLineAddress.text = replenishment.linePhysicalAddress

        val boxColon = getString(R.string.lmm_replenishment_box)
        // Joins the box label and number with one space, so a label "Box:" and number 17 give
        // "Box: 17".
        binding.replenishmentDetailBox.text = String.format("%s %s", boxColon, replenishment.boxNumber)
        binding.replenishmentDetailBoxType.text = replenishment.boxType

        if (!onlyView) {
            populateStatusChangeButtons(replenishment.orderStateEnum)
        }
    }

    /**
     * Adds one weight-1 button per allowed transition and sets weightSum to that count, so the
     * buttons share the row equally. ORDERED gets three buttons (remove, replace, pick), PICKED
     * gets two (carry back, refilled) and CARRY_BACK gets one (carried back). Every other status
     * gets no buttons.
     */
    private fun populateStatusChangeButtons(replenishmentStatus: Status) {
        val deleteBackgoundColor = ContextCompat.getColor(this, R.color.deleteButtonBackgroundColor)
        val applyBackgroundColor = ContextCompat.getColor(this, R.color.applyButtonBackgroundColor)

        when (replenishmentStatus) {
            Status.ORDERED -> {
                binding.fabContainer.weightSum = 3F
                val postponeBackgroundColor = ContextCompat.getColor(this, R.color.postponeButtonBackgroundColor)

                // This button removes the item through removeReplaceReplenishment rather than
                // sending a REMOVED status update.
                binding.fabContainer.addView(createButton(Status.REMOVED.translatedTransition, deleteBackgoundColor) {
                    removeReplaceReplenishment(replenishment)
                })
                // Opens the replace screen instead of calling the server directly; the outcome
                // comes back through onActivityResult.
                binding.fabContainer.addView(createButton(R.string.status_replace, postponeBackgroundColor) {
                    replaceReplenishment(replenishment)
                })
                binding.fabContainer.addView(createButton(Status.PICKED.translatedTransition, applyBackgroundColor) {
                    changeReplenishmentStatus(replenishment, Status.PICKED)
                })
            }
            Status.PICKED -> {
                binding.fabContainer.weightSum = 2F
                binding.fabContainer.addView(createButton(Status.CARRY_BACK.translatedTransition, deleteBackgoundColor) {
                    changeReplenishmentStatus(replenishment, Status.CARRY_BACK)
                })
                binding.fabContainer.addView(createButton(Status.REFILLED.translatedTransition, applyBackgroundColor) {
                    changeReplenishmentStatus(replenishment, Status.REFILLED)
                })
            }
            Status.CARRY_BACK -> {
                binding.fabContainer.weightSum = 1F
                binding.fabContainer.addView(createButton(Status.CARRIED_BACK.translatedTransition, applyBackgroundColor) {
                    changeReplenishmentStatus(replenishment, Status.CARRIED_BACK)
                })
            }
            else -> {}
        }
    }

    /**
     * A width of 0 with weight 1 lets the LinearLayout size the button from its share of
     * weightSum. The 12 dp padding is converted to pixels for the current display.
     */
    private fun createButton(@StringRes buttonText: Int, @ColorInt backgroundColor: Int, onClickListener: (View) -> Unit): Button {
        val button = Button(this, null, R.style.ClickElement)
        button.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        button.setBackgroundColor(backgroundColor)
        button.setText(buttonText)
        button.setTextColor(ContextCompat.getColor(this, R.color.brightTextColor))
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        val paddingPx = UiUtils.dpToPx(12, this)
        button.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        button.gravity = Gravity.CENTER
        button.setOnClickListener(onClickListener)
        return button
    }

    private fun changeReplenishmentStatus(replenishment: Replenishment, newReplenishmentStatus: Status) {
        // The update endpoint takes a set of order item ids; here the set always holds just this
        // replenishment's id.
        var orderItemIds = mutableSetOf(replenishment.orderItemId)

        loading {
            try {
                // The target status is sent by its updateRequestName together with the customer,
                // tour and tour session.
                val response = Api.service.updateReplenishments(customerId, tour.tourId, tour.tourSessionId, newReplenishmentStatus.updateRequestName, orderItemIds)
                if (response.isSuccessful) {
                    val intent = Intent()
                    intent.putParam(RESULT_ACTION, ACTION_STATUS_CHANGE)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    UiUtils.showSnackBar(binding.coordinatorLayout, getString(R.string.lmm_replenishment_update_error))
                }
            } catch (e: Exception) {
                // Exceptions go to handleArimsError and the screen stays open, so the user can
                // retry.
                handleArimsError(e, this)
            }
        }
    }

    private fun removeReplaceReplenishment(replenishmentToReplace: Replenishment) {
        loading {
            try {
                val replacedReplenishment = Api.service.replaceReplenishment(customerId, tour.tourId, tour.tourSessionId, replenishmentToReplace.orderItemId, null)
                // The same call serves both outcomes. A response body means the server put a
                // replacement in its place, so the caller gets ACTION_REPLACE; no body means the
                // item was only removed. As in changeReplenishmentStatus, an unsuccessful
                // response keeps the screen open.
                if (!replacedReplenishment.isSuccessful) {
                    UiUtils.showSnackBar(binding.coordinatorLayout, getString(R.string.lmm_replenishment_update_error))
                    return@loading
                }
                val action = if (replacedReplenishment.body() != null) ACTION_REPLACE else ACTION_REMOVE
                val intent = Intent()
                intent.putParam(RESULT_ACTION, action)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } catch (e: Exception) {
                handleArimsError(e, this)
            }
        }
    }

    /**
     * Starts the replace screen with request code 1 and the tour and replenishment it expects.
     */
    private fun replaceReplenishment(replenishmentToReplace: Replenishment) {
        // The replace screen reads its input via AddReplenishmentChooseItemActivity's params
        val intent = Intent(this, ReplaceReplenishmentActivity::class.java)
        intent.putParam(AddReplenishmentChooseItemActivity.PARAM_TOUR, tour)
        intent.putParam(AddReplenishmentChooseItemActivity.PARAM_REPLENISHMENT, replenishmentToReplace)
        startActivityForResult(intent, 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result from the started activity is forwarded, whatever its request or result
        // code. A null data intent is swapped for an empty one so that ACTION_REPLACE can still be
        // attached.
        val resultData = data ?: Intent()
        resultData.putParam(RESULT_ACTION, ACTION_REPLACE)
        // The child's result code is passed on unchanged, so a cancelled replace screen reaches
        // the caller as RESULT_CANCELED with ACTION_REPLACE, and this screen closes either way.
        setResult(resultCode, resultData)
        finish()
    }

    companion object {
        /**
         * Values stored under RESULT_ACTION so the caller can tell which outcome closed the
         * screen.
         */
        const val ACTION_STATUS_CHANGE = 0
        const val ACTION_REPLACE = 1
        const val ACTION_REMOVE = 2

        /**
         * Each key is scoped to this class, and callers use these keys to fill the intent that
         * onCreate reads.
         */
        val PARAM_TOUR = BundleParam<TourDTO>(ReplenishmentDetailActivity::class.java, "PARAM_TOUR")
        val PARAM_REPLENISHMENT = BundleParam<Replenishment>(ReplenishmentDetailActivity::class.java, "PARAM_REPLENISHMENT")
        val PARAM_REPLENISHMENT_ACTIONS = BundleParam<Boolean>(ReplenishmentDetailActivity::class.java, "PARAM_REPLENISHMENT_ACTIONS")

        val RESULT_ACTION = BundleParam<Int>(ReplenishmentDetailActivity::class.java, "RESULT_ACTION")
    }
}
