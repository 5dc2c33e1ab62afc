/*
 * Navigation callbacks a replenishment screen hands to its host: add a replenishment, replace one,
 * or show one's detail within a tour.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO

interface ReplenishmentListener {
    fun addReplenishment(tour: TourDTO)
    fun replaceReplenishment(toReplace: Replenishment, tour: TourDTO)
    fun showReplenishmentDetail(replenishment: Replenishment, tour: TourDTO, hideActions: Boolean)
}
