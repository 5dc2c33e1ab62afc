/*
 * Internal immutable holder for a single error code string.
 */
package ch.ergon.bossard.arimsmobile.lmm.mir

internal data class MirErrorData(val error_code: String)
