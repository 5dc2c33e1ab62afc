/*
 * Holds a change request read from backend JSON, with optional old and new order parameter sets
 * and a list of error codes. The OrderParametersDTO checks compare one parameter set with another,
 * such as oldParameters against newParameters, to show which fields differ. Each check reduces to
 * the equality test in the private hasChanges helper. ErrorDeserializer converts error codes into
 * Error constants when it is registered with Gson, and it maps unrecognised codes to DEFAULT so
 * they do not break parsing.
 */
package ch.ergon.bossard.arimsmobile.api.model.cr

import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.LabelDTO
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO
import ch.ergon.bossard.arimsmobile.api.model.Translatable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.io.Serializable
import java.lang.reflect.Type
import java.util.Date

/**
 * A Class Hierarchy Representing the JSON Object that is received when fetching ChangeRequests from the ARIMS Backend
 */
data class ChangeRequestDTO(
        val id: Long = 0,
        override val type: CRType,
        val customerItemNumber: String?,
        val description: String?,
        val dimension: String?,
        val locationName: String?,
        val physicalAddress: String?,
        val destinationLocationName: String?,
        val destinationPhysicalAddress: String?,
        val material: String?,
        val supplier: String?,
        val supplierItemNumber: String?,
        val noOfBoxes: Int?,
        val boxDescription: String?,
        val numberOfFlexScales: Int?,
        val numberOfLabels: Int?,
        val stock: Int? = null,
        val oldParameters: OrderParametersDTO? = null,
        val newParameters: OrderParametersDTO? = null,
        val errors: List<Error>? = null,
        val weightedLdtime: Date? = null
) : Serializable, CRTyped {

    /**
     * A null errors list counts as empty, so this is false both when the field is missing and when
     * the list is empty.
     */
    fun hasErrors(): Boolean {
        val localErrors = errors ?: emptyList()
        return localErrors.isNotEmpty()
    }

    /**
     * Each constant carries a string resource id to show to the user.
     */
    enum class Error(override val translation: Int) : Translatable {
        GENERIC(R.string.cr_error_generic_msg),
        DEFAULT(R.string.missing_translation);

        class ErrorDeserializer: JsonDeserializer<Error> {
            /**
             * Any failure gives DEFAULT instead of an exception. This covers a name that is not an
             * exact, case-sensitive constant name, such as "generic", and an element that cannot
             * be read as a string.
             */
            override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Error {
                return try {
                    val enumString = json.asString
                    return Error.valueOf(enumString)
                } catch (exc: Exception) {
                    Error.DEFAULT
                }
            }
        }
    }

    enum class Status(val retrieveRequestName: String) {
        OPEN("open")
    }

    /**
     * Data holder class for a flat Structure representing the Order Parameters
     * for the Root ChangeRequest Object
     */
    data class OrderParametersDTO(
            val yearlyUsage: Int,
            val reorderQuantity: Int,
            val reorderPoint: Int,
            val expressReorderPoint: Int,
            val numberOfBoxes: Int,
            val boxDescription: String,
            val physicalAddress: String,
            val scales: List<ScaleDTO>,
            val labels: List<LabelDTO>
    ) : Serializable {

        /**
         * Each has...Changes method returns true when this set's field differs from the other's.
         * For example, 3 boxes against 4 gives true.
         */
        fun hasBoxCountChanges(other: OrderParametersDTO): Boolean {
            return numberOfBoxes hasChanges other.numberOfBoxes
        }

        fun hasUsageChanges(other: OrderParametersDTO): Boolean {
            return yearlyUsage hasChanges other.yearlyUsage
        }

        fun hasOrderQtyChanges(other: OrderParametersDTO): Boolean {
            return reorderQuantity hasChanges other.reorderQuantity
        }

        fun hasReorderPointChanges(other: OrderParametersDTO): Boolean {
            return reorderPoint hasChanges other.reorderPoint
        }

        /**
         * Checks only yearly usage, reorder quantity and reorder point, and stops at the first
         * difference it finds.
         */
        fun hasOrderParamChanges(other: OrderParametersDTO): Boolean {
            return hasUsageChanges(other) ||
                    hasOrderQtyChanges(other) ||
                    hasReorderPointChanges(other)
        }

        fun hasBoxTypeChanges(other: OrderParametersDTO): Boolean {
            return boxDescription hasChanges other.boxDescription
        }

        fun hasPhysicalAddressChanges(other: OrderParametersDTO): Boolean {
            return physicalAddress hasChanges other.physicalAddress
        }

        /**
         * List equality compares elements pairwise in order, so the same scales in a different
         * order count as a change.
         */
        fun hasScaleChanges(other: OrderParametersDTO): Boolean {
            return scales hasChanges other.scales
        }

        fun hasLabelChanges(other: OrderParametersDTO): Boolean {
            return labels hasChanges other.labels
        }

        /**
         * Uses equals through !=, so strings are compared by content and not by reference.
         */
        private infix fun <T> T.hasChanges(other: T): Boolean {
            return this != other
        }
    }
}
