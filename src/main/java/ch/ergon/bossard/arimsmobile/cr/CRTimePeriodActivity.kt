/*
 * Shows one row for each TimePeriod value and puts a check mark on the period passed in through
 * PARAM_PERIOD. Tapping a row returns that period as RESULT_PERIOD with RESULT_OK and closes the
 * screen. Callers start it for a result and read the choice from the returned intent.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat

import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.databinding.ActivityCrTimePeriodsBinding
import ch.ergon.bossard.arimsmobile.extensions.addDrawable
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.putParam

/** Activity for selecting a period type. */
class CRTimePeriodActivity : AbstractProgressActivity() {

    /**
     * Callers put PARAM_PERIOD into the intent that starts this screen and read RESULT_PERIOD from
     * the result intent.
     */
    companion object {
        /** Param for the currently selected period. */
        val PARAM_PERIOD = BundleParam<TimePeriod>(this, "PARAM_PERIOD")

        /** Result param for the selected period. */
        val RESULT_PERIOD = BundleParam<TimePeriod>(this, "RESULT_PERIOD")
    }

    private lateinit var binding: ActivityCrTimePeriodsBinding
    /**
     * Stays null when the intent carries no period, and then no row gets the check mark.
     */
    private var selectedPeriod: TimePeriod? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCrTimePeriodsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        selectedPeriod = intent.getParam(PARAM_PERIOD)

        // Rows follow the enum's declaration order, from WEEKLY to ANNUALLY. Each row is followed
        // by a divider, so the last row has one as well.
        TimePeriod.values().forEach { period ->
            val periodView = layoutInflater
                .inflate(R.layout.list_entry_simple_small, binding.container, false) as TextView
            periodView.addDrawable(
                right = if (selectedPeriod == period) ContextCompat.getDrawable(this, R.drawable.ic_check) else null
            )
            periodView.setText(period.translation)
            periodView.setOnClickListener {
                periodSelected(period)
            }
            binding.container.addView(periodView)
            // Because a parent is given and no attach flag is passed, the divider is added
            // straight to the container.
            layoutInflater.inflate(R.layout.view_divider, binding.container)
        }
    }

    /**
     * If the user leaves without tapping a row, setResult is never called, so the caller gets
     * RESULT_CANCELED.
     */
    private fun periodSelected(period: TimePeriod) {
        val intent = Intent()
        intent.putParam(RESULT_PERIOD, period)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
