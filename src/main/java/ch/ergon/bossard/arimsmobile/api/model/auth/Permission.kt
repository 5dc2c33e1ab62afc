/*
 * Lists the permission names a user's data can carry.
 */
package ch.ergon.bossard.arimsmobile.api.model.auth

enum class Permission {
    ALL,
    REST_POU,
    REST_CR,
    REST_SWITCH_TO_EDUCATION_RELEASE_ENV,
    LMM_MIR_INTERACTIONS_DISABLE,
    IOT_FLASH,
}
