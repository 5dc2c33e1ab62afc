/*
 * Lets Room store a ProblemDTO set as one comma-joined string of constant names and read it back.
 */
package ch.ergon.bossard.arimsmobile.db

import androidx.room.TypeConverter
import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO

object DbTypeConverters {
    @JvmStatic
    @TypeConverter
    fun stringToProblemDTOSet(data: String?): Set<ProblemDTO> {
        return data
            ?.split(",")
            ?.map { try {ProblemDTO.valueOf(it) } catch (e: Exception) {null}}
            ?.filterNotNull()
            ?.toSet().orEmpty()
    }

    @JvmStatic
    @TypeConverter
    fun problemDTOSetToString(problems: Set<ProblemDTO>?): String? {
     return problems?.joinToString(",")
    }
}
