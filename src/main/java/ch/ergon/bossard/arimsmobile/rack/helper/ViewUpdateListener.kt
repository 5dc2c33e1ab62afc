/*
 * Callback contract for asking a view to redraw or reset itself.
 */
package ch.ergon.bossard.arimsmobile.rack.helper

interface ViewUpdateListener {
    fun reRenderView()
    fun resetView()
}
