/*
 * Shows a start screen with five buttons, each opening the activity for one kind of change
 * request; only the move and delete screens are given a start mode.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.content.Intent
import android.os.Bundle

import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.databinding.ActivityCrNewBinding
import ch.ergon.bossard.arimsmobile.extensions.putParam

class CRNewActivity : BaseActivity() {
    private lateinit var binding: ActivityCrNewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCrNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.startAddItemCrButton.setOnClickListener {
            gotoCrAddActivity()
        }
        binding.startMoveItemCrButton.setOnClickListener {
            gotoCrMoveActivity()
        }
        binding.startDeleteItemCrButton.setOnClickListener {
            gotoCrDeleteActivity()
        }
        binding.startActivationItemCrButton.setOnClickListener {
            gotoCrActivationActivity()
        }
        binding.startQtyChangeCrButton.setOnClickListener {
            gotoCrQtyChangeActivity()
        }
    }

    /**
     * Started without extras, so the add screen receives no start mode.
     */
    private fun gotoCrAddActivity() {
        val intent = Intent(this, CRAddActivity::class.java)

        startActivity(intent)
    }

    /**
     * StartMode.NEW makes CRMoveActivity begin with the item search list rather than a source
     * rack; without a mode it would add no fragment.
     */
    private fun gotoCrMoveActivity() {
        val intent = Intent(this, CRMoveActivity::class.java)

        intent.putParam(CRMoveActivity.PARAM_START_MODE, AbstractCRActivity.StartMode.NEW)
        startActivity(intent)
    }

    private fun gotoCrDeleteActivity() {
        val intent = Intent(this, CRDeleteActivity::class.java)

        // The delete screen gets the same NEW start mode through its own key.
        intent.putParam(CRDeleteActivity.PARAM_START_MODE, AbstractCRActivity.StartMode.NEW)
        startActivity(intent)
    }

    /**
     * The activation and quantity-change screens are likewise started without extras.
     */
    private fun gotoCrActivationActivity() {
        val intent = Intent(this, CRActivationActivity::class.java)

        startActivity(intent)
    }
    private fun gotoCrQtyChangeActivity() {
        val intent = Intent(this, CRQtyChangeActivity::class.java)

        startActivity(intent)
    }
}
