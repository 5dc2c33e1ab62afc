/*
 * Print actions for a tour: its replenishment list and its labels.
 */
package ch.ergon.bossard.arimsmobile.lmm

import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO

interface TourPrintListener {

    fun printReplenishmentList(tour: TourDTO)

    fun printLabels(tour: TourDTO)
}
