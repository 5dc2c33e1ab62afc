/*
 * Holds a serializable contact whose userId and roleCode are non-null.
 */
package ch.ergon.bossard.arimsmobile.api.model.contact

import java.io.Serializable

data class ContactDTO(
    val userId: Long,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phone: String?,
    val roleCode: String,
    val roleName: String?
) : Serializable {
    companion object{
        /**
         * A known roleCode value, declared as a compile-time constant.
         */
        const val ROLE_CODE_DAILY_BUSINESS = "Daily Business"
    }
}
