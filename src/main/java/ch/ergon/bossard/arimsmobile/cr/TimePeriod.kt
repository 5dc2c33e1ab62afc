package ch.ergon.bossard.arimsmobile.cr

import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.Translatable

/**
 * Selectable time periods; [factor] is the number of such periods per year.
 */
enum class TimePeriod(
    override val translation: Int,
    val factor: Int
) : Translatable {
    /**
     * Weekly uses 52 rather than 52.18, so a year here is exactly 52 weeks; e.g. 3 per week gives
     * 156 per year.
     */
    WEEKLY(R.string.time_period_weekly, 52),
    MONTHLY(R.string.time_period_monthly, 12),
    QUARTERLY(R.string.time_period_quarterly, 4),
    SEMI_ANNUALLY(R.string.time_period_semi_annually, 2),
    ANNUALLY(R.string.time_period_annually, 1)
}
