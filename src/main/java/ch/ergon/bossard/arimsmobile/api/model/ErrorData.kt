package ch.ergon.bossard.arimsmobile.api.model

/**
 * Error body of a failed backend call: the keys name the errors (e.g. UNSUPPORTED_API_VERSION).
 */
data class ErrorData(val errors: List<Error>) {
    /**
     * One entry for each error; a body can carry several keys.
     */
    data class Error(val key: String)
}
