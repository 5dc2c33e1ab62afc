/*
 * Null-safe test for an affecting change request, callable from Java through BinDetailDTOKt.
 */
@file:JvmName("BinDetailDTOKt")

package ch.ergon.bossard.arimsmobile.api.model.rack

fun BinDetailDTO?.hasAffectingChangeRequest() = this != null && this.affectedByChangeRequest != null
