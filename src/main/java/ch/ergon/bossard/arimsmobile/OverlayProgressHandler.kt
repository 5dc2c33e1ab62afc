/*
 * Contract to toggle a progress overlay and run a suspending block.
 */
package ch.ergon.bossard.arimsmobile

interface OverlayProgressHandler {
    fun showProgressOverlay()
    fun hideProgressOverlay()
    fun loading(block: suspend () -> Unit)
}
