/*
 * Closed set of three supplier kinds for items.
 */
package ch.ergon.bossard.arimsmobile.api.model.item

enum class SupplierType {
    NORMAL, SURPLUS, LMM
}
