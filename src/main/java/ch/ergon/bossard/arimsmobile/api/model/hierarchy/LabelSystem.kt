/*
 * Enumerates the label systems that a Group records in its labelSystem field.
 */
package ch.ergon.bossard.arimsmobile.api.model.hierarchy

enum class LabelSystem {
    PAPER,
    E_LABEL,
}
