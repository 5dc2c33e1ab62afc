/*
 * Thrown by MirApi.init when the base URL, username or password is null or blank.
 */
package ch.ergon.bossard.arimsmobile.mir.api

class InvalidMirConfigurationException(message: String) : RuntimeException(message)
