/*
 * Shows the current customer's tours in a list with pull-to-refresh. Tours are fetched from
 * Api.service on every resume and on each swipe refresh, using the customer id from
 * PreferencesStorage. Each result replaces the contents of toursData, the same list the adapter
 * was given, and then the adapter is notified and the empty indicator toggled. The host activity
 * must be both a BaseActivity and a TourDetailListener. The view bindings exist only between
 * onCreateView and onDestroyView.
 */
package ch.ergon.bossard.arimsmobile.lmm.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.lmm.TourDTO
import ch.ergon.bossard.arimsmobile.databinding.FragmentTourListBinding
import ch.ergon.bossard.arimsmobile.databinding.TemplateListviewRefreshBinding
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.setTextWithFallback
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.lmm.TourDetailListener
import ch.ergon.bossard.arimsmobile.lmm.adapter.TourListAdapter
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class TourListFragment : AbstractProgressFragment() {

    /**
     * Nullable backing fields let onDestroyView drop the bindings, so the fragment holds no views
     * after its view is destroyed.
     */
    private var _binding: FragmentTourListBinding? = null
    private var _templateListviewRefreshBinding: TemplateListviewRefreshBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    private val templateListviewRefreshBinding get() = _templateListviewRefreshBinding!!

    private lateinit var selectTourListener: TourDetailListener
    private lateinit var baseActivity: BaseActivity

    /**
     * Passed once to the adapter in onViewCreated; loadTours changes it in place rather than
     * replacing it, so the adapter keeps seeing current data.
     */
    private val toursData = ArrayList<TourDTO>()
    private lateinit var adapter: TourListAdapter

    companion object {
        val TAG: String = TourListFragment::class.java.name
        fun newInstance(): TourListFragment {
            return TourListFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the host activity does not implement these types.
        baseActivity = context as BaseActivity
        selectTourListener = context as TourDetailListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTourListBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // Binds the refresh-list template views found inside the same inflated root, so both
        // bindings share one view tree.
        _templateListviewRefreshBinding = TemplateListviewRefreshBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(R.string.lmm_tours_list_title)
        templateListviewRefreshBinding.emptyIndicatorInclude.emptyIndicator.setTextWithFallback(getString(R.string.lmm_no_open_tours))

        // Created here, before onResume first calls loadTours, so the lateinit adapter is set when
        // data arrives.
        adapter = TourListAdapter(baseActivity, toursData, selectTourListener)
        templateListviewRefreshBinding.listView.adapter = adapter

        templateListviewRefreshBinding.swipeRefreshContainer.setOnRefreshListener {
            loadTours()
        }
    }

    override fun onResume() {
        super.onResume()
        loadTours()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _templateListviewRefreshBinding = null
    }

    private fun loadTours() {
        loading {
            try {
                val restService = Api.service
                val customerId = PreferencesStorage.getCustomerId(requireContext())
                val tours = restService.tours(customerId)
                // Clearing happens only after the service call returns, so a failed call leaves
                // the previous tours on screen; an empty result shows the empty indicator instead.
                toursData.clear()
                toursData.addAll(tours)

                val emptyIndicator = templateListviewRefreshBinding.emptyIndicatorInclude.emptyIndicator
                if(toursData.isEmpty()) {
                    emptyIndicator.show()
                } else {
                    emptyIndicator.gone()
                }

                adapter.notifyDataSetChanged()
                templateListviewRefreshBinding.swipeRefreshContainer.isRefreshing = false
            } catch (e: Exception) {
                handleArimsError(e, baseActivity)
            }
        }
    }
}
