/*
 * Turns a change-request tracker's counts into localized, pluralized confirmation messages.
 * crActionFeedbacks walks the types the tracker reports for feedback. For each type it asks
 * feedbackString for an "applied" and a "created" message, and it hands order-parameter changes to
 * qtyChangeActionFeedbacks, which reads one work-in-progress entry to choose its messages.
 * feedbackString yields null for a zero count and each builder drops the nulls, so a type with
 * nothing applied or created adds no text.
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import android.content.res.Resources
import androidx.annotation.PluralsRes
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.cr.CRCreation
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.cr.CRTyped
import ch.ergon.bossard.arimsmobile.api.model.cr.ChangeRequestDTO
import ch.ergon.bossard.arimsmobile.cr.helpers.CRApplicationTracker
import kotlin.math.abs

/**
 * Messages come out in the order of feedbackCRTypes(), with the applied message before the created
 * one for each type; any type not matched below adds nothing.
 */
fun crActionFeedbacks(resources: Resources, crTracker: CRApplicationTracker<CRCreation>): List<String> {
    val actionFeedbacks = mutableListOf<String?>()

    for (crType in crTracker.feedbackCRTypes()) {
        // A type missing from either map counts as 0, which later yields no message instead of an
        // error.
        val totalApplied = crTracker.appliedCRs[crType]?.size ?: 0
        val totalCreated = crTracker.createdCRs[crType]?.size ?: 0
        when (crType) {
            CRType.POU_ADD_ITEM -> {
                actionFeedbacks.add(feedbackString(resources, R.plurals.cr_type_addItem_confirm_feedback_applied_count, totalApplied))
                actionFeedbacks.add(feedbackString(resources, R.plurals.cr_type_addItem_confirm_feedback_created_count, totalCreated))
            }

            CRType.POU_DELETE_ITEM -> {
                actionFeedbacks.add(feedbackString(resources, R.plurals.cr_type_deleteItem_confirm_feedback_applied_count, totalApplied))
                actionFeedbacks.add(feedbackString(resources, R.plurals.cr_type_deleteItem_confirm_feedback_created_count, totalCreated))
            }

            CRType.POU_MOVE_ITEM -> {
                actionFeedbacks.add(feedbackString(resources, R.plurals.cr_type_moveItem_confirm_feedback_applied_count, totalApplied))
                actionFeedbacks.add(feedbackString(resources, R.plurals.cr_type_moveItem_confirm_feedback_created_count, totalCreated))
            }

            CRType.POU_ACTIVATE_ITEM -> {
                actionFeedbacks.add(feedbackString(resources, R.plurals.cr_type_activateItem_confirm_feedback_applied_count, totalApplied))
                actionFeedbacks.add(feedbackString(resources, R.plurals.cr_type_activateItem_confirm_feedback_created_count, totalCreated))
            }

            CRType.POU_DEACTIVATE_ITEM -> {
                actionFeedbacks.add(
                    feedbackString(
                        resources,
                        R.plurals.cr_type_deactivateItem_confirm_feedback_applied_count,
                        totalApplied
                    )
                )
                actionFeedbacks.add(
                    feedbackString(
                        resources,
                        R.plurals.cr_type_deactivateItem_confirm_feedback_created_count,
                        totalCreated
                    )
                )
            }

            CRType.POU_CHANGE_ORDER_PARAMETERS -> {
                // Order-parameter changes can yield up to four messages (order params plus box
                // count), so the whole list is appended instead of one pair.
                val qtyChangeFeedback = qtyChangeActionFeedbacks(resources, crTracker)
                actionFeedbacks.addAll(qtyChangeFeedback)
            }

            else -> {}
        }
    }

    return actionFeedbacks.filterNotNull()
}

/**
 * Accepts a tracker over any CRTyped, and the concrete entry type is resolved at runtime below.
 * The result lists order-parameter messages first, then box-count messages, each applied before
 * created.
 */
fun qtyChangeActionFeedbacks(resources: Resources, crTracker: CRApplicationTracker<out CRTyped>): List<String> {
    val actionFeedbacks = mutableListOf<String?>()
    val totalApplied = crTracker.appliedCRs[CRType.POU_CHANGE_ORDER_PARAMETERS]?.size ?: 0
    val totalCreated = crTracker.createdCRs[CRType.POU_CHANGE_ORDER_PARAMETERS]?.size ?: 0

    // Only the first work-in-progress quantity change is read, so every tracked change is assumed
    // to share its old and new parameters. With no entry for this type there is no feedback at
    // all. Tracked entries are creations (confirm screen) or change requests (open list).
    val crQtyChange = (crTracker.workInProgressCRs()[CRType.POU_CHANGE_ORDER_PARAMETERS] ?: return emptyList()).first()
    // An entry that is neither a CRCreation nor a ChangeRequestDTO makes this cast throw
    // ClassCastException.
    val changeRequest = if (crQtyChange is CRCreation) crQtyChange.changeRequest else crQtyChange as ChangeRequestDTO
    val oldParams = changeRequest.oldParameters
    val newParams = changeRequest.newParameters

    // Without both parameter sets nothing can be compared, so no feedback is given even when the
    // applied or created counts are non-zero.
    if (oldParams == null || newParams == null) {
        return emptyList()
    }

    // Order Param changes
    if (oldParams.hasOrderParamChanges(newParams)) {
        actionFeedbacks.add(feedbackString(resources, R.plurals.cr_type_qtyChange_confirm_feedback_applied_count, totalApplied))
        actionFeedbacks.add(feedbackString(resources, R.plurals.cr_type_qtyChange_confirm_feedback_created_count, totalCreated))
    }

    // Box count changes
    if (oldParams.hasBoxCountChanges(newParams)) {
        // Example: going from 3 to 5 boxes gives 2, so 4 applied changes report a box-increase
        // count of 8.
        val boxChangeDiff = newParams.numberOfBoxes - oldParams.numberOfBoxes
        // A difference of 0 falls into the decrease branch, but it multiplies to 0, which
        // feedbackString turns into null, so no message appears.
        if (boxChangeDiff > 0) {
            actionFeedbacks.add(
                feedbackString(
                    resources,
                    R.plurals.cr_type_qtyChange_boxIncrease_confirm_feedback_applied_count,
                    totalApplied * boxChangeDiff
                )
            )
            actionFeedbacks.add(
                feedbackString(
                    resources,
                    R.plurals.cr_type_qtyChange_boxIncrease_confirm_feedback_created_count,
                    totalCreated * boxChangeDiff
                )
            )
        } else {
            // Example: going from 5 to 2 boxes gives -3, and abs makes it 3, so 2 applied changes
            // report a decrease count of 6.
            actionFeedbacks.add(
                feedbackString(
                    resources,
                    R.plurals.cr_type_qtyChange_boxDecrease_confirm_feedback_applied_count,
                    totalApplied * abs(boxChangeDiff)
                )
            )
            actionFeedbacks.add(
                feedbackString(
                    resources,
                    R.plurals.cr_type_qtyChange_boxDecrease_confirm_feedback_created_count,
                    totalCreated * abs(boxChangeDiff)
                )
            )
        }
    }

    return actionFeedbacks.filterNotNull()
}

/**
 * The count serves both as the plural selector and as the format argument, so the text shows the
 * number. Zero or negative counts give null, which the callers filter out.
 */
fun feedbackString(resources: Resources, @PluralsRes qtyString: Int, crCount: Int) =
    if (crCount > 0) resources.getQuantityString(qtyString, crCount, crCount) else null
