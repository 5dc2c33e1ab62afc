/*
 * Lists the problems the server can report for change requests, each bound to an Android string
 * resource id through Translatable.translation for display. A nested Gson deserializer maps each
 * JSON value to a constant by exact name, case included, and falls back to DEFAULT when the value
 * cannot be read as a string or names no constant. Values added on the server therefore show the
 * missing-translation text instead of failing the whole response.
 */
package ch.ergon.bossard.arimsmobile.api.model

import ch.ergon.bossard.arimsmobile.R
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

enum class ProblemDTO(override val translation: Int) : Translatable {
    /**
     * Hierarchy-related problems, going by their cr_hierarchy_problem string resources.
     */
    NO_SPACE(R.string.cr_hierarchy_problem_noSpace),
    DIFFERENT_LOGISTIC_TYPE(R.string.cr_hierarchy_problem_differentLogisticType),
    DIFFERENT_LABEL_TYPE(R.string.cr_hierarchy_problem_differentLabelType),
    NO_POU_LOCATION(R.string.cr_hierarchy_problem_noPouLocation),
    BOX_TYPE_NOT_AVAILABLE(R.string.cr_hierarchy_problem_boxTypeNotAvailable),
    DIFFERENT_SITE(R.string.cr_hierarchy_problem_differentSite),
    NO_SUPERMARKET_RELATION(R.string.cr_hierarchy_problem_noSupermarketRelation),
    NO_EXTERNALLY_MANAGED_RELATION(R.string.cr_hierarchy_problem_noExternallyManagedRelation),

    /**
     * Item-related problems, tied to cr_item_problem strings.
     */
    NOT_IN_SUPERMARKET(R.string.cr_item_problem_notInSupermarket),
    ITEM_ALREADY_IN_LOCATION(R.string.cr_item_problem_alreadyInLocation),
    NO_PROJECT_AVAILABLE(R.string.cr_item_problem_noProjectAvailable),
    NOT_IN_POINT_OF_USE(R.string.cr_item_problem_notInPointOfUse),

    ALREADY_ASSIGNED(R.string.cr_project_problem),

    DIFFERENT_BOX_TYPE(R.string.cr_scale_problem_different_box_type),

    /**
     * Assortment problems for change requests still in progress at a point of use.
     */
    ONGOING_POU_DELETE_ITEM_CR(R.string.cr_assortment_problem_ongoingPouDeleteItem),
    ONGOING_POU_MOVE_ITEM_CR(R.string.cr_assortment_problem_ongoingPouMoveItem),
    ONGOING_POU_ADD_ITEM_CR(R.string.cr_assortment_problem_ongoingPouAddItem),
    ONGOING_POU_ACTIVATE_ITEM_CR(R.string.cr_assortment_problem_ongoingPouActivateItem),
    ONGOING_POU_DEACTIVATE_ITEM_CR(R.string.cr_assortment_problem_ongoingPouDeactivateItem),
    ONGOING_POU_CHANGE_ORDER_PARAMETERS_CR(R.string.cr_assortment_problem_pouChangeOrderParameters),

    /**
     * Fallback for unknown or unreadable values; it has no server-side meaning of its own.
     */
    DEFAULT(R.string.missing_translation);

    class ProblemDTODeserializer : JsonDeserializer<ProblemDTO> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): ProblemDTO {
            return try {
                // asString throws for JSON objects, arrays and null, which the catch below turns
                // into DEFAULT.
                val asString = json.asString
                // The match is case-sensitive, so "NO_SPACE" gives NO_SPACE but "no_space" throws
                // and yields DEFAULT.
                valueOf(asString)
            } catch (e: Exception) {
                DEFAULT
            }
        }
    }
}
