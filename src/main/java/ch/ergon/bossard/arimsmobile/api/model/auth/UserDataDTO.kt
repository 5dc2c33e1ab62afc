/*
 * Pairs a user's permission set with their login token.
 */
package ch.ergon.bossard.arimsmobile.api.model.auth

data class UserDataDTO(
    val permissions: Set<Permission>,
    val authentication: LoginToken,
)
