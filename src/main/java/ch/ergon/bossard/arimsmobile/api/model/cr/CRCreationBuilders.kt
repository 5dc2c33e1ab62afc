/*
 * Builds the creation payloads for change requests that delete, move, add, activate or deactivate
 * an item, or change its order parameters. Each public builder fills one ChangeRequestDTO with a
 * summary of item, source, destination, box and stock data. It then wraps that summary in a
 * type-specific creation DTO that carries the IDs and values the request acts on. Delete and move
 * read the item data from the first selected bin; add, activation and order-parameter change read
 * it from a CrItemDTO. The order-parameter change also records old parameters from the assortment
 * beside new ones from the box determination result.
 */
package ch.ergon.bossard.arimsmobile.api.model.cr

import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType.POU_ACTIVATE_ITEM
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType.POU_ADD_ITEM
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType.POU_CHANGE_ORDER_PARAMETERS
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType.POU_DEACTIVATE_ITEM
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType.POU_DELETE_ITEM
import ch.ergon.bossard.arimsmobile.api.model.cr.CRType.POU_MOVE_ITEM
import ch.ergon.bossard.arimsmobile.api.model.hierarchy.Location
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationDTO
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationResultDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrAssortmentDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrItemDTO
import ch.ergon.bossard.arimsmobile.api.model.item.ProjectDTO
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot

/**
 * The bin's current location and address go in as the source, and the destination fields stay
 * null. The !! throws a NullPointerException when the bin has no assortmentUUID, so only bins that
 * belong to an assortment can be passed.
 */
fun buildCRDeleteCreationDTO(bin: Bin): CRDeleteCreationDTO {
    return CRDeleteCreationDTO(
        changeRequest = ChangeRequestDTO(
            type = POU_DELETE_ITEM,
            customerItemNumber = bin.customerItemNumber,
            description = bin.itemDescription,
            dimension = bin.dimension,
            locationName = bin.locationName,
            physicalAddress = bin.physicalAddress,
            destinationLocationName = null,
            destinationPhysicalAddress = null,
            material = bin.material,
            supplier = bin.supplier,
            supplierItemNumber = bin.supplierItemNumber,
            noOfBoxes = bin.noOfBoxes,
            boxDescription = bin.boxDescription,
            numberOfFlexScales = bin.numberOfFlexScales,
            numberOfLabels = bin.numberOfLabels,
            stock = bin.assortmentStock,
            weightedLdtime = bin.weightedLdtime,
        ),
        assortmentUUID = bin.assortmentUUID!!,
    )
}

fun buildCRMoveCreation(dstLocation: Location, selectedBins: List<Bin>, selectedSlots: List<Slot>): CRMoveCreationDTO {
    // Only the first selected bin supplies the item, source and stock fields, and first() throws
    // NoSuchElementException on an empty list. selectedSlots must not be empty either, since its
    // first slot gives the destination address.
    val bin = selectedBins.first()
    // The summary shows just the first slot's address, while the destination DTO carries every
    // selected slot number.
    return CRMoveCreationDTO(
        changeRequest = ChangeRequestDTO(
            type = POU_MOVE_ITEM,
            customerItemNumber = bin.customerItemNumber,
            description = bin.itemDescription,
            dimension = bin.dimension,
            locationName = bin.locationName,
            physicalAddress = bin.physicalAddress,
            destinationLocationName = dstLocation.name,
            destinationPhysicalAddress = selectedSlots.first().physicalAddress,
            material = bin.material,
            supplier = bin.supplier,
            supplierItemNumber = bin.supplierItemNumber,
            noOfBoxes = bin.noOfBoxes,
            boxDescription = bin.boxDescription,
            numberOfFlexScales = bin.numberOfFlexScales,
            numberOfLabels = bin.numberOfLabels,
            stock = bin.assortmentStock,
            weightedLdtime = bin.weightedLdtime,
        ),
        assortmentUUID = bin.assortmentUUID!!,
        destination = buildCRMoveDestination(dstLocation, selectedSlots),
    )
}

private fun buildCRMoveDestination(dstLocation: Location, selectedSlots: List<Slot>): CRMoveDestinationDTO {
    // Pairs the destination location's uuid with the numbers of all selected slots, in the order
    // given.
    return CRMoveDestinationDTO(dstLocation.uuid, selectedSlots.map { it.number })
}

/**
 * The request has no source: locationName and physicalAddress are null, and the given location
 * becomes the destination, with the first slot's physical address, or null when slots is empty.
 * Box count and box description come from the box determination result, yearlyUsage comes from its
 * input bd, and the supplier shown is the item's altSupplierName.
 */
fun buildCRAddCreation(
    item: CrItemDTO,
    location: Location,
    project: ProjectDTO?,
    bdRes: BoxDeterminationResultDTO,
    bd: BoxDeterminationDTO,
    slots: List<Slot>,
    labels: List<LabelDTO?>,
    scales: List<ScaleDTO?>,
    supplierId: Long?,
): CRAddCreationDTO {
    // Labels and scales may hold nulls. The nulls are kept here, so each list keeps its length and
    // order; the counts below leave the null entries out.
    val newLabelCodes: List<String?> = labels.map { it?.registrationCode }
    val newScaleAddresses: List<String?> = scales.map { it?.ieeeAddress }
    // The counts leave out null entries and become null instead of 0 when nothing is left.
    // Example: labels [A, null, B] with codes a and b give labelRegistrationCodes [a, null, b] and
    // numberOfLabels 2, while labels [null] give [null] and numberOfLabels null.
    return CRAddCreationDTO(
        changeRequest = ChangeRequestDTO(
            type = POU_ADD_ITEM,
            customerItemNumber = item.customerItemNumber,
            description = item.description,
            dimension = item.dimension,
            locationName = null,
            physicalAddress = null,
            destinationLocationName = location.name,
            destinationPhysicalAddress = slots.map { it.physicalAddress }.firstOrNull(),
            material = item.material,
            supplier = item.altSupplierName,
            supplierItemNumber = item.supplierItemNumber,
            noOfBoxes = bdRes.numberOfBoxes,
            boxDescription = bdRes.boxTypeName,
            numberOfFlexScales = newScaleAddresses.filterNotNull().takeIf { it.isNotEmpty() }?.size,
            numberOfLabels = newLabelCodes.filterNotNull().takeIf { it.isNotEmpty() }?.size,
            stock = null,
            weightedLdtime = null,
        ),
        itemCustomerId = item.itemCustomerId,
        locationUUID = location.uuid,
        projectUUID = project?.uuid,
        yearlyUsage = bd.yearlyUsage,
        boxTypeId = bdRes.boxTypeId,
        numberOfBoxes = bdRes.numberOfBoxes,
        reorderQuantity = bdRes.reorderQuantity,
        reorderPoint = bdRes.reorderPoint,
        slotNumbersInSite = slots.map { it.number },
        labelRegistrationCodes = newLabelCodes,
        scaleIeeeAddresses = newScaleAddresses,
        supplierId = supplierId,
    )
}

fun buildCRActivationCreation(item: CrItemDTO, assortment: CrAssortmentDTO): CRCreation {
    // Toggles the current state: an active assortment yields a deactivation request, and an
    // inactive one an activation request. The same type is set on both the summary and the
    // creation DTO, and noOfBoxes is the assortment's bin count.
    val type = if (assortment.active) POU_DEACTIVATE_ITEM else POU_ACTIVATE_ITEM
    return CRActivationCreationDTO(
        changeRequest = ChangeRequestDTO(
            type = type,
            customerItemNumber = item.customerItemNumber,
            description = item.description,
            dimension = item.dimension,
            locationName = assortment.locationName,
            physicalAddress = assortment.physicalAddress,
            destinationLocationName = null,
            destinationPhysicalAddress = null,
            material = item.material,
            supplier = item.supplierName,
            supplierItemNumber = item.supplierItemNumber,
            noOfBoxes = assortment.bins.size,
            boxDescription = assortment.boxDescription,
            numberOfFlexScales = assortment.numberOfFlexScales,
            numberOfLabels = assortment.numberOfLabels,
            stock = assortment.assortmentStock,
            weightedLdtime = assortment.weightedLdtime,
        ),
        assortmentUuid = assortment.opAssortmentUUID,
        type = type,
    )
}

/**
 * Requests new order parameters for an existing assortment, recording old parameters read from the
 * assortment and its bins and new ones from the box determination result. The given labels and
 * scales are added when the box count grows and removed when it shrinks; they are ignored when it
 * stays the same.
 */
fun buildCRQtyChangeCreation(
    item: CrItemDTO,
    assortment: CrAssortmentDTO,
    yearlyUsage: Int,
    bdRes: BoxDeterminationResultDTO,
    slots: List<Slot>,
    labels: List<LabelDTO?>,
    scales: List<ScaleDTO?>,
): CRCreation {
    // Only bins that have a scale or a label contribute an entry, so scales can be shorter than
    // numberOfBoxes.
    val originalParams = assortment.bins.let {
        val originalScales = it.mapNotNull { bin -> bin.scale }
        val originalLabels = it.mapNotNull { bin -> bin.label }
        // A null boxDescription becomes an empty string in the old parameters, while the new
        // parameters take bdRes.boxTypeName as it is.
        ChangeRequestDTO.OrderParametersDTO(
            yearlyUsage = assortment.yearlyUsage,
            reorderQuantity = assortment.assortmentReorderQuantity,
            reorderPoint = assortment.assortmentReorderPoint,
            expressReorderPoint = assortment.assortmentExpressReorderPoint,
            numberOfBoxes = assortment.bins.size,
            boxDescription = assortment.boxDescription ?: "",
            physicalAddress = assortment.physicalAddress,
            scales = originalScales,
            labels = originalLabels,
        )
    }

    // Example: 3 bins and bdRes.numberOfBoxes 5 give diff 2, so the given scales and labels are
    // appended. 4 bins and 2 boxes give diff -2, and List minus drops every original entry equal
    // to a given one. The combined lists can hold nulls from the given lists, which filterNotNull
    // removes below.
    val diff = bdRes.numberOfBoxes - assortment.bins.size

    // More boxes: add the given scales/labels; fewer boxes: remove them
    val (scaleIds, labelIds) = if (diff > 0) {
        (originalParams.scales + scales) to (originalParams.labels + labels)
    } else if (diff < 0) {
        (originalParams.scales - scales) to (originalParams.labels - labels)
    } else {
        originalParams.scales to originalParams.labels
    }

    // physicalAddress stays the assortment's physical address, because the assortment is changed in place
    // rather than moved.
    val newParams = ChangeRequestDTO.OrderParametersDTO(
        yearlyUsage = yearlyUsage,
        reorderQuantity = bdRes.assortmentReorderQuantity,
        reorderPoint = bdRes.assortmentReorderPoint,
        expressReorderPoint = bdRes.assortmentExpressReorderPoint,
        numberOfBoxes = bdRes.numberOfBoxes,
        boxDescription = bdRes.boxTypeName,
        physicalAddress = assortment.physicalAddress,
        scales = scaleIds.filterNotNull(),
        labels = labelIds.filterNotNull(),
    )

    // On shrink, the affected slots are those of the bins whose label or scale is in the given
    // lists, and the slots argument is not used; otherwise the given slots' numbers are sent.
    // Added codes and addresses are filled only on growth and keep null entries in position.
    // numberOfFlexScales and numberOfLabels in the summary are the assortment's current counts,
    // not the new ones.
    return CRQtyChangeCreationDTO(
        changeRequest = ChangeRequestDTO(
            type = POU_CHANGE_ORDER_PARAMETERS,
            customerItemNumber = item.customerItemNumber,
            description = item.description,
            dimension = item.dimension,
            locationName = assortment.locationName,
            physicalAddress = assortment.physicalAddress,
            destinationLocationName = null,
            destinationPhysicalAddress = null,
            material = item.material,
            supplier = item.supplierName,
            supplierItemNumber = item.supplierItemNumber,
            noOfBoxes = bdRes.numberOfBoxes,
            boxDescription = bdRes.boxTypeName,
            numberOfFlexScales = assortment.numberOfFlexScales,
            numberOfLabels = assortment.numberOfLabels,
            stock = assortment.assortmentStock,
            oldParameters = originalParams,
            newParameters = newParams,
            weightedLdtime = assortment.weightedLdtime,
        ),
        assortmentUUID = assortment.opAssortmentUUID,
        yearlyUsage = yearlyUsage,
        assortmentReorderQuantity = bdRes.assortmentReorderQuantity,
        assortmentReorderPoint = bdRes.assortmentReorderPoint,
        assortmentExpressReorderPoint = bdRes.assortmentExpressReorderPoint,
        numberOfBoxes = bdRes.numberOfBoxes,
        boxTypeId = bdRes.boxTypeId,
        affectedSlotNumbersInSite = if (diff < 0) extractSlotNumbersInSite(assortment, scales, labels) else slots.map { it.number },
        addedLabelRegistrationCodes = if (diff > 0) labels.map { it?.registrationCode } else emptyList(),
        addedScaleIeeeAddresses = if (diff > 0) scales.map { it?.ieeeAddress } else emptyList(),
    )
}

// Box numbers of the bins whose label or scale is among the given ones
private fun extractSlotNumbersInSite(assortment: CrAssortmentDTO, scales: List<ScaleDTO?>, labels: List<LabelDTO?>): List<Long> {
    // Matching is by equality against the given labels and scales. A bin with no label never
    // matches on its label, and the same holds for scales.
    return assortment.bins.filter { (it.label != null && labels.contains(it.label)) || (it.scale != null && scales.contains(it.scale)) }
        .map { it.boxNumberInSite }
}
