/*
 * Declares four callbacks, each receiving the tour that the step applies to.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO

interface TourListener {
    fun proceedToRefilling(tour: TourDTO)
    fun proceedToCarryBack(tour: TourDTO)
    fun proceedToFinish(tour: TourDTO)
    fun finishTour(tour: TourDTO)
}
