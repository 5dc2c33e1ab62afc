/*
 * Records change requests per CRType across a workflow: those listed, and those created, applied
 * or discarded. Each mark call appends to the list for the request's type, creating that list on
 * first use, and the query methods combine these maps.
 */
package ch.ergon.bossard.arimsmobile.cr.helpers

import ch.ergon.bossard.arimsmobile.api.model.cr.CRType
import ch.ergon.bossard.arimsmobile.api.model.cr.CRTyped
import java.io.Serializable

class CRApplicationTracker<T : CRTyped>(
    val listedCRs: ArrayList<T> = arrayListOf(),
    val createdCRs: HashMap<CRType, ArrayList<T>> = hashMapOf(),
    val appliedCRs: HashMap<CRType, ArrayList<T>> = hashMapOf(),
    val discardedCRs: HashMap<CRType, ArrayList<T>> = hashMapOf(),
) : Serializable {

    fun hasWorkInProgress(): Boolean {
        // Discarded requests do not count as work in progress, and no code here removes entries
        // once they are marked.
        return createdCRs.isNotEmpty() || appliedCRs.isNotEmpty()
    }

    fun listedCRTypes(): Set<CRType> {
        return listedCRs.map { it.type }.toSet()
    }

    fun workInProgressCRs(): Map<CRType, List<T>> {
        // For a type present in both maps, the applied list replaces the created list in the
        // result rather than being merged with it.
        return createdCRs + appliedCRs
    }

    fun feedbackCRTypes(): Set<CRType> {
        return createdCRs.keys + appliedCRs.keys + discardedCRs.keys
    }

    fun markCreated(cr: T) = mark(cr, createdCRs)
    fun markApplied(cr: T) = mark(cr, appliedCRs)
    fun markDiscarded(cr: T) = mark(cr, discardedCRs)

    private fun mark(cr: T, targetCollection: HashMap<CRType, ArrayList<T>>) {
        val arrayList = targetCollection[cr.type] ?: arrayListOf()
        arrayList.add(cr)
        targetCollection[cr.type] = arrayList
    }
}
