/*
 * Records one HTTP call: target URL, method, parameters, whether it succeeded, and raw response
 * text.
 */
package ch.ergon.bossard.arimsmobile.api.model.lmm.mir

import java.io.Serializable

data class MirInteractionDTO(
    val url: String,
    val httpMethod: String,
    val parameters: String,
    val successfulResponse: Boolean,
    val response: String,
) : Serializable
