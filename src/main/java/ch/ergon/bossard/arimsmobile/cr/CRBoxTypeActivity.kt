/*
 * Shows the box determination results passed in by the caller as a searchable list and hands a
 * chosen result back. onCreate reads the BoxDeterminationDTO from the intent, fills
 * CrBoxTypeAdapter with its results and sends search text changes to the adapter's filter. The
 * adapter calls boxTypeSelected, which either finishes with RESULT_OK and the result under
 * RESULT_BOX_DETERMINATION, or keeps the screen open and shows a snackbar.
 */
package ch.ergon.bossard.arimsmobile.cr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationDTO
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationProblemDTO
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationResultDTO
import ch.ergon.bossard.arimsmobile.cr.adapter.CrBoxTypeAdapter
import ch.ergon.bossard.arimsmobile.databinding.ActivityCrBoxTypesBinding
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.utils.UiUtils

class CRBoxTypeActivity : AbstractProgressActivity(), CrBoxTypeAdapter.CrBoxTypeListActionListener {

	companion object {
		const val PARAM_BOX_DETERMINATION = "ch.ergon.bossard.arimsmobile.cr.CRBoxTypeActivity.PARAM_BOX_DETERMINATION"
		const val RESULT_BOX_DETERMINATION = "ch.ergon.bossard.arimsmobile.cr.CRBoxTypeActivity.RESULT_BOX_DETERMINATION"
	}

	private lateinit var boxDetermination: BoxDeterminationDTO
	private lateinit var adapter: CrBoxTypeAdapter
	private lateinit var binding: ActivityCrBoxTypesBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityCrBoxTypesBinding.inflate(layoutInflater)
		setContentView(binding.root)
		// The caller must put a BoxDeterminationDTO under PARAM_BOX_DETERMINATION, because the
		// cast to a non-null type fails otherwise.
		boxDetermination = intent.getSerializableExtra(PARAM_BOX_DETERMINATION) as BoxDeterminationDTO
		adapter = CrBoxTypeAdapter(this, this)
		// The adapter gets the results together with whatever text the search field holds at this
		// point.
		adapter.updateItems(boxDetermination.results, binding.searchView.text)
		binding.recyclerView.defaultInit(this)
		binding.recyclerView.adapter = adapter
		binding.searchView.setTextChangeListener {
			adapter.filter.filter(it)
		}
	}

	override fun boxTypeSelected(boxDeterminationResult: BoxDeterminationResultDTO) {
		// Only a result without problems is returned to the caller.
		if (boxDeterminationResult.getProblems().isEmpty()) {
			val intent = Intent()
			intent.putExtra(RESULT_BOX_DETERMINATION, boxDeterminationResult)
			setResult(Activity.RESULT_OK, intent)
			finish()
		} else {
			// The empty case is handled above, so this branch has at least one problem: exactly
			// one shows that problem's own message, and two or more fall back to the generic
			// no-result message.
			if (boxDeterminationResult.getProblems().size == 1) UiUtils.showSnackBar(binding.coordinatorLayout, getString(boxDeterminationResult.getProblems().first().translation)) else
				UiUtils.showSnackBar(
					binding.coordinatorLayout, getString(
						BoxDeterminationProblemDTO.NO_BOX_DETERMINATION_RESULT.translation
					)
				)
		}
	}
}
