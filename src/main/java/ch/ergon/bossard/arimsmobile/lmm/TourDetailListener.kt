/*
 * Navigation callbacks that tour screens call to open, adjust, choose a cart for and start a tour.
 */
package ch.ergon.bossard.arimsmobile.lmm

import ch.ergon.bossard.arimsmobile.api.model.lmm.Cart
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO

interface TourDetailListener {

    fun adjustTour(tour: TourDTO)

    fun selectCart(tour: TourDTO, cart: Cart?)

    fun selectTour(tour: TourDTO)

    fun startTour(tour: TourDTO)
}
