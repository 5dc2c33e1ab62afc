package ch.ergon.bossard.arimsmobile

import android.app.Activity

/**
 * Interface which indicates that a fragment is able to implement a custom back press behaviour. Examples of custom
 * back press behaviour would be updating filtering to remove a search entry or resetting a components hierarchy
 * rather than going to a new previous screen
 */
interface VolatileBack {
    /**
     * Should be implemented by any fragment which wants to handle custom back behaviour. Fragment should return true
     * if it 'does something special' we essentially won't care about and isn't going back to a previous fragment else
     * return false.
     */
    fun handleBackAction(activity: Activity): Boolean
}
