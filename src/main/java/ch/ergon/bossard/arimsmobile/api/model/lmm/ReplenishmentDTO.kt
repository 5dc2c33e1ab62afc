/*
 * Holds one replenishment order item with item data, pickup and line locations, sort indices and
 * flags. The raw order state stays private and is read only as orderStateEnum, which
 * ReplenishmentStatusMapper converts on first access.
 */
package ch.ergon.bossard.arimsmobile.api.model.lmm

import java.util.UUID

data class ReplenishmentDTO(
        val orderItemId: Long,
        private val orderState: String,
        val customerItemNumber: String?,
        val supplierItemNumber: String?,
        val description: String?,
        val orderedQty: Int,
        val pickupLocation: String,
        val pickupLocationUUID: UUID?,
        val pickupPhysicalAddress: String?,
        val lineLocation: String,
        val lineLocationUUID: UUID,
        val linePhysicalAddress: String?,
        val boxNumber: Int?,
        val dimension: String?,
        val material: String?,
        val supplier: String,
        val replenishmentMode: String?,
        val boxType: String?,
        val sortIdxPickup: Int,
        val sortIdxLine: Int,
        val sortIdxCarryBack: Int,
        val traceabilityFlag: Boolean,
        val lineFlashFlag: Boolean,
        val pickupFlashFlag: Boolean) {
    /**
     * Evaluated once and then cached, so later reads return the same Status; a state string the
     * mapper does not recognise becomes UNKNOWN instead of throwing.
     */
    val orderStateEnum: Status by lazy { ReplenishmentStatusMapper.mapReplenishmentState(orderState) }

    /**
     * The update and retrieve names can differ, as for CARRY_BACK; null means the status has no
     * such name, e.g. REMOVED has no update name.
     */
    enum class Status constructor(val updateRequestName: String?,
                                  val retrieveRequestName: String?) {
        ORDERED("ordered", "ordered"),
        PICKED("picked", "picked"),
        REMOVED(null, "removed"),
        REFILLED("refilled", "refilled"),
        CARRY_BACK("refilledAndCarryBack", "carryBack"),
        CARRIED_BACK("carriedBack", "carriedBack"),
        UNKNOWN(null, null)
    }
}
