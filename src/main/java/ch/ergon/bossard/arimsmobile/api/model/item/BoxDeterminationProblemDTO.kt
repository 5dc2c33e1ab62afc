/*
 * Lists box determination problems, each tied to a string resource through Translatable, and
 * provides a Gson deserializer for them. The deserializer reads the JSON element as a string and
 * matches it to a constant name. Any name that does not match yields DEFAULT instead of an error,
 * and so does an element that cannot be read as a string.
 */
package ch.ergon.bossard.arimsmobile.api.model.item

import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.Translatable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

enum class BoxDeterminationProblemDTO(override val translation: Int) : Translatable {
    NO_SPACE(R.string.cr_hierarchy_problem_noSpace),
    NO_SHELF_AVAILABLE(R.string.cr_box_determination_problem_no_shelf_available),
    NO_BOX_DETERMINATION_RESULT(R.string.cr_box_determination_problem_no_box_determination_result),
    NO_RESULT_WITHOUT_PROBLEMS(R.string.cr_type_addItem_item_form_box_determination_problem),
    /**
     * Fallback for values that the deserializer cannot match.
     */
    DEFAULT(R.string.missing_translation);

    class BoxDeterminationProblemDTODeserializer : JsonDeserializer<BoxDeterminationProblemDTO> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): BoxDeterminationProblemDTO {
            return try {
                // valueOf is case sensitive, so "NO_SPACE" matches but "noSpace" falls through to
                // DEFAULT.
                valueOf(json.asString)
            } catch (e: Exception) {
                DEFAULT
            }
        }
    }
}
