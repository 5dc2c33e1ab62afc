/*
 * Wraps a private login flag, exposing it read-only through isLoggedin.
 */
package ch.ergon.bossard.arimsmobile.api.model.auth

data class LoginStatus(private val loggedin: Boolean) {
    val isLoggedin: Boolean
        get() = loggedin
}
