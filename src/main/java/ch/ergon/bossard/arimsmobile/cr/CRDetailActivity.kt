/*
 * Shows one change request read-only and reports the user's decision back to the caller as a
 * result code. onCreate reads the request code, takes the request from the extra that matches that
 * code, then sets the title, the button containers, the click callbacks, the fields shared by
 * every type, and finally the views for the specific type. The type-specific step has to run last
 * because it overrides labels, icons and group visibility that the common step sets. Every action
 * button sets one of the RESULT_ constants with an empty Intent and finishes.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.model.cr.CRCreation
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.cr.ChangeRequestDTO
import ch.ergon.bossard.arimsmobile.databinding.ActivityCrDetailBinding
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show
import java.text.DateFormat

class CRDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityCrDetailBinding
    /**
     * Assigned once in onCreate before any init method runs; every helper below reads it, so it
     * must be set first or access throws.
     */
    private lateinit var changeRequest: ChangeRequestDTO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCrDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val requestCode = intent.getParam(PARAM_REQUEST_CODE)
        // In confirm mode the request comes wrapped in a CRCreation, in every other mode as a plain
        // ChangeRequestDTO, so the caller must supply the extra matching its code.
        changeRequest = if (requestCode == REQUEST_CONFIRM_DETAIL) {
            val crCreation = intent.getParam(PARAM_CR_CREATION)
            crCreation.changeRequest
        } else {
            intent.getParam(PARAM_CHANGE_REQUEST)
        }

        setTitle(changeRequest.type.translation)

        // Must run after changeRequest is assigned, because it calls hasErrors() on it.
        setupButtonContainer(requestCode)
        initCallbacks()
        initCommonViewItems()

        // Runs after initCommonViewItems so the move view can show the destination group that the
        // common step hides, and the quantity view can replace the icon and hide the box and
        // location groups; other types keep the common layout.
        when (changeRequest.type) {
            CRType.POU_CHANGE_ORDER_PARAMETERS -> {
                initQtyChangeView()
            }
            CRType.POU_MOVE_ITEM -> {
                initMoveItemView()
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Both apply buttons produce the same RESULT_APPLY, so the caller cannot tell which one was
     * pressed.
     */
    private fun initCallbacks() = with(binding) {
        removeButton.setOnClickListener { removeCr() }
        discardButton.setOnClickListener { discardCr() }
        postponeButton.setOnClickListener { postponeCr() }
        applyButton1.setOnClickListener { applyCr() }
        applyButton2.setOnClickListener { applyCr() }
    }

    /**
     * For a request code other than 0 or 1, neither container's visibility is changed and the
     * layout defaults stay.
     */
    private fun setupButtonContainer(requestCode: Int) = with(binding) {
        if (requestCode == REQUEST_CONFIRM_DETAIL) {
            tasklistButtonContainer.gone()
            confirmButtonContainer.show()
        } else if (requestCode == REQUEST_TASKLIST_DETAIL) {
            tasklistButtonContainer.show()
            confirmButtonContainer.gone()
            // A request with errors cannot be applied from the task list, but remove, discard and
            // postpone stay available.
            if (changeRequest.hasErrors()) {
                applyButton1.gone()
            } else {
                applyButton1.show()
            }
        }
    }

    private fun initCommonViewItems() = with(binding) {
        // name and icon type
        val icon = ContextCompat.getDrawable(this@CRDetailActivity, changeRequest.type.icon)
        customerItemNumberLText.setDrawableStart(icon)
        customerItemNumberLText.setText(changeRequest.customerItemNumber)

        // descriptions
        descriptionLText.setText(changeRequest.description)
        dimensionLText.setText(changeRequest.dimension)
        materialLText.setText(changeRequest.material)

        // supplier and material no
        supplierLText.setText(changeRequest.supplier)
        supplierItemNumberLText.setText(changeRequest.supplierItemNumber)

        // location/pick position
        val pair = when (changeRequest.type) {
            CRType.POU_ADD_ITEM -> {
                changeRequest.destinationLocationName to changeRequest.destinationPhysicalAddress
            }
            else -> {
                changeRequest.locationName to changeRequest.physicalAddress
            }
        }
        locationLText.setText(pair.first)
        physicalAddressLText.setText(pair.second)

        // destination data
        locationDstLText.setText(changeRequest.destinationLocationName)
        physicalAddressDstLText.setText(changeRequest.destinationPhysicalAddress)
        destinationGroup.gone()

        // box data
        boxCountLText.setText(changeRequest.noOfBoxes)
        boxTypeLText.setText(changeRequest.boxDescription)
        flexCountLText.setText(changeRequest.numberOfFlexScales)
        labelCountLText.setText(changeRequest.numberOfLabels)

        // box stock data
        changeRequest.stock?.let {
            stockLText.setText(it)
            changeRequest.weightedLdtime?.let { weightedLdtime ->
                lastWeightedAtLText.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(weightedLdtime))
            }
        }

        if (changeRequest.stock == null) {
            boxStockGroup.gone()
        } else {
            boxStockGroup.show()
        }
    }

    private fun initMoveItemView() = with(binding) {
        locationLText.setLabel(getString(R.string.cr_detail_from_location))
        locationDstLText.setLabel(getString(R.string.cr_detail_to_location))
        destinationGroup.show()
    }

    /**
     * The explicit Unit type is needed because the body contains a return; since with is inline,
     * that return exits this function. If either parameter set is null, the views keep what the
     * common step set and no change group is shown.
     */
    private fun initQtyChangeView(): Unit = with(binding) {
        val oldParameters = changeRequest.oldParameters
        val newParameters = changeRequest.newParameters

        if (oldParameters == null || newParameters == null) {
            return
        }

        customerItemNumberLText.setDrawableStart(getDrawable(R.drawable.ic_cr_transparent_mini))

        // item change
        oldYearlyUsageLText.setText(oldParameters.yearlyUsage, true).coloring(true)
        newYearlyUsageLText.setText(newParameters.yearlyUsage, true).coloring(oldParameters.hasUsageChanges(newParameters).not())
        oldOrderQtyLText.setText(oldParameters.reorderQuantity, true).coloring(true)
        newOrderQtyLText.setText(newParameters.reorderQuantity, true).coloring(oldParameters.hasOrderQtyChanges(newParameters).not())
        oldReorderPointLText.setText(oldParameters.reorderPoint, true).coloring(true)
        newReorderPointLText.setText(newParameters.reorderPoint, true).coloring(oldParameters.hasReorderPointChanges(newParameters).not())

        // box changes
        val oldBoxCount = oldParameters.numberOfBoxes
        val newBoxCount = newParameters.numberOfBoxes
        // The icon reflects the sign of the difference, for example 3 to 5 boxes gives the add
        // icon, 5 to 3 the delete icon and 4 to 4 the transparent one; it is placed on the old
        // count row.
        val newImageId = if (newBoxCount - oldBoxCount > 0) {
            R.drawable.ic_cr_add_box_mini
        } else if (newBoxCount - oldBoxCount < 0) {
            R.drawable.ic_cr_delete_box_mini
        } else {
            R.drawable.ic_cr_transparent_mini
        }
        oldBoxCountLText.setDrawableStart(getDrawable(newImageId))
        oldBoxCountLText.setText(oldBoxCount).coloring(true)
        newBoxCountLText.setText(newBoxCount).coloring(oldParameters.hasBoxCountChanges(newParameters).not())
        oldBoxTypeLText.setText(oldParameters.boxDescription).coloring(true)
        newBoxTypeLText.setText(newParameters.boxDescription).coloring(oldParameters.hasBoxTypeChanges(newParameters).not())

        // scale changes
        val oldScales = oldParameters.scales.map { it.ieeeAddress }.sorted()
        val newScales = newParameters.scales.map { it.ieeeAddress }.sorted()
        oldScaleIdsLText.setText(oldScales.joinToString("\n")).coloring(true)
        newScaleIdsLText.setText(highlightedChanges(oldScales, newScales)).coloring(oldParameters.hasScaleChanges(newParameters).not())

        // label changes
        val oldLabels = oldParameters.labels.map { it.labelId.orEmpty() }.sorted()
        val newLabels = newParameters.labels.map { it.labelId.orEmpty() }.sorted()
        oldLabelIdsLText.setText(oldLabels.joinToString("\n")).coloring(true)
        newLabelIdsLText.setText(highlightedChanges(oldLabels, newLabels)).coloring(oldParameters.hasLabelChanges(newParameters).not())

        // physical address changes
        oldLocationLText.setText(changeRequest.locationName)
        oldPhysicalAddressLText.setText(oldParameters.physicalAddress).coloring(true)
        newPhysicalAddressLText.setText(newParameters.physicalAddress).coloring(oldParameters.hasPhysicalAddressChanges(newParameters).not())

        itemParamChangeGroup.show()
        boxChangeGroup.show()
        physicalAddressChangeGroup.show()
        boxDataGroup.gone()
        locationGroup.gone()
    }

    /**
     * When the new list is as long or longer, it lists new entries; otherwise it lists old entries
     * with removals shown as "-". For example, old [A,B] and new [A,B,C] gives A and B in
     * secondary colour and C in primary; old [A,B,C] and new [A,C] gives A, -, C. With equal sizes
     * such as old [A,B] and new [A,C], C is shown as new but the removal of B is not marked.
     */
    private fun highlightedChanges(oldValues: List<String>, newValues: List<String>): SpannableStringBuilder {
        return if (oldValues.size <= newValues.size) {
            highlightedAddedChanges(oldValues, newValues)
        } else {
            highlightedRemovedChanges(oldValues, newValues)
        }
    }

    /**
     * Entries already in the old list get the secondary colour and new entries the primary colour;
     * entries are joined by newlines with no trailing one, and an empty new list gives an empty
     * builder.
     */
    private fun highlightedAddedChanges(oldValues: List<String>, newValues: List<String>): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            newValues.forEachIndexed { index, value ->
                val spannable = SpannableString(value)
                val color = if (value in oldValues) R.color.secondaryTextColor else R.color.primaryTextColor
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@CRDetailActivity, color)), 0, value.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append(spannable)
                if (index < newValues.size - 1) append("\n")
            }
        }
    }

    /**
     * Keeps the old list's order and length, so each line lines up with the old column shown
     * beside it.
     */
    private fun highlightedRemovedChanges(oldValues: List<String>, newValues: List<String>): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            oldValues.forEachIndexed { index, value ->
                // removed entries are shown as "-"
                val (text, color) = if (value in newValues) value to R.color.secondaryTextColor else "-" to R.color.primaryTextColor
                val spannable = SpannableString(text)
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@CRDetailActivity, color)), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append(spannable)
                if (index < oldValues.size - 1) append("\n")
            }
        }
    }

    /**
     * The Intent carries no data; the caller can act only on the result code. Leaving with back
     * gives RESULT_CANCELED instead.
     */
    private fun removeCr() {
        setResult(RESULT_REMOVE, Intent())
        finish()
    }

    private fun discardCr() {
        setResult(RESULT_DISCARD, Intent())
        finish()
    }

    private fun postponeCr() {
        setResult(RESULT_POSTPONE, Intent())
        finish()
    }

    private fun applyCr() {
        setResult(RESULT_APPLY, Intent())
        finish()
    }

    /**
     * PARAM_CR_CREATION is read only in confirm mode and PARAM_CHANGE_REQUEST in every other mode;
     * result codes 10 to 13 are distinct from the platform's RESULT_OK (-1) and RESULT_CANCELED
     * (0).
     */
    companion object {
        val PARAM_REQUEST_CODE = BundleParam<Int>(this, "PARAM_REQUEST_CODE")
        val PARAM_CR_CREATION = BundleParam<CRCreation>(this, "PARAM_CR_CREATION")
        val PARAM_CHANGE_REQUEST = BundleParam<ChangeRequestDTO>(this, "PARAM_CHANGE_REQUEST")

        const val REQUEST_CONFIRM_DETAIL = 0
        const val REQUEST_TASKLIST_DETAIL = 1

        const val RESULT_DISCARD = 10
        const val RESULT_POSTPONE = 11
        const val RESULT_APPLY = 12
        const val RESULT_REMOVE = 13
    }
}
