/*
 * Callback told which bin was tapped on the rack view.
 */
package ch.ergon.bossard.arimsmobile.rack.adapter

import ch.ergon.bossard.arimsmobile.api.model.rack.Bin

fun interface RackViewBinClickListener {
    fun binClicked(bin: Bin)
}
