/*
 * Lets the user change an assortment's usage, time period, order quantity, reorder point and box
 * count, checks the entries against a server box determination, and hands accepted values to a
 * listener. The first view creation requests an initial determination. Afterwards, Done in an edit
 * field or a new time period clears the old result, validates the inputs and requests a new one.
 * The latest result drives the fields, the before/after parameter views and the plus/minus limits.
 * The apply button shows only when hasValidChanges finds something to submit, and all state
 * round-trips through the saved-instance bundle.
 */
package ch.ergon.bossard.arimsmobile.cr.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import ch.ergon.bossard.arimsmobile.BundleParam
import ch.ergon.bossard.arimsmobile.FragmentListener
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.BaseActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationDTO
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationProblemDTO
import ch.ergon.bossard.arimsmobile.api.model.item.BoxDeterminationResultDTO
import ch.ergon.bossard.arimsmobile.api.model.item.CrAssortmentDTO
import ch.ergon.bossard.arimsmobile.cr.CRTimePeriodActivity
import ch.ergon.bossard.arimsmobile.cr.TimePeriod
import ch.ergon.bossard.arimsmobile.databinding.FragmentCrQtyChangeBinding
import ch.ergon.bossard.arimsmobile.extensions.coloring
import ch.ergon.bossard.arimsmobile.extensions.containsAny
import ch.ergon.bossard.arimsmobile.extensions.getParam
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.hideSoftKeyboard
import ch.ergon.bossard.arimsmobile.extensions.invisible
import ch.ergon.bossard.arimsmobile.extensions.putParam
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.fragment.AbstractProgressFragment
import ch.ergon.bossard.arimsmobile.utils.UiUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class CRQtyChangeFragment : AbstractProgressFragment() {

  interface CRQtyChangeListener : FragmentListener {
    fun confirmQtyChange(yearlyUsage: Int, boxDetermination: BoxDeterminationResultDTO)
  }

  private var _binding: FragmentCrQtyChangeBinding? = null
  private val binding get() = _binding!!

  private lateinit var baseActivity: BaseActivity
  private lateinit var selectedAssortment: CrAssortmentDTO
  /**
   * First holds the whole determination response, second its entry flagged as default. It is null
   * until a determination runs and is reset by clearBoxDetermination and by any validation error.
   */
  private var boxDetermination: Pair<BoxDeterminationDTO?, BoxDeterminationResultDTO?>? = null
  /**
   * Holds the first entry of the initial request. It is the fallback for the plus limit and for
   * proceed when no newer determination exists. A value restored from saved state skips the
   * initial request.
   */
  private var initialBoxDeterminationRes: BoxDeterminationResultDTO? = null
  private var selectedTimePeriod = TimePeriod.ANNUALLY
  /**
   * Box count restored from saved state. When set, it takes priority over the determination's
   * count in updateEditViews.
   */
  private var selectedBoxCount : Int? = null

  /**
   * Comes from the arguments or, failing that, from the hosting activity.
   */
  private lateinit var listener: CRQtyChangeListener

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // onCreate may cast this activity to CRQtyChangeListener, so onAttach has to run first.
    baseActivity = context as BaseActivity
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    (savedInstanceState ?: arguments)?.run {
      selectedAssortment = getParam(PARAM_SELECTED_ASSORTMENT)
      boxDetermination = getParam(PARAM_BOX_DETERMINATION)
      initialBoxDeterminationRes = getParam(PARAM_INITIAL_BOX_DETERMINATION_RES)
      selectedTimePeriod = getParam(PARAM_SELECTED_TIME_PERIOD) ?: TimePeriod.ANNUALLY
      selectedBoxCount = getParam(PARAM_SELECTED_BOX_COUNT)
      // When the bundle yields no listener, the activity is used instead and must implement
      // CRQtyChangeListener.
      listener = getParam(PARAM_LISTENER) ?: baseActivity as CRQtyChangeListener
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentCrQtyChangeBinding.inflate(inflater, container, false)
    val root: FrameLayout = binding.root
    root.setBackgroundResource(R.color.cellBackgroundColor)
    activity?.setTitle(selectedAssortment.locationName)

    return root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    initEditViews()
    initCallbacks()

    // Only runs when no earlier or restored initial result exists.
    if (initialBoxDeterminationRes == null) loadInitialBoxDetermination()

    // Fields first show assortment values and are refreshed again when the initial request
    // completes.
    updateViews()
    showHideApplyButton()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  private fun initCallbacks() {
    // Keyboard events can arrive after the view is destroyed, hence the null-safe binding access.
    // The apply button is hidden while the keyboard is open and re-evaluated when it closes.
    KeyboardVisibilityEvent.registerEventListener(activity) { isOpen ->
      if (isOpen) _binding?.applyButton?.gone()
      else if (_binding != null) showHideApplyButton()
    }

    binding.timePeriodLEText.setOnClickListener { startTimePeriodsActivity() }
    binding.usageLEText.apply {
      imeOptions = EditorInfo.IME_ACTION_DONE
      // Done on the usage field sends only the usage; reorder point and order quantity go as null
      // in the request.
      setOnEditorActionListener { _, _, _ ->
        runBoxDeterminationByYearlyUsage()
        true
      }
    }
    binding.orderQtyLEText.apply {
      imeOptions = EditorInfo.IME_ACTION_DONE
      // Done on either reorder field sends usage together with both reorder values.
      setOnEditorActionListener { _, _, _ ->
        runBoxDeterminationByParameters()
        true
      }
    }
    binding.reorderPointLEText.apply {
      imeOptions = EditorInfo.IME_ACTION_DONE
      setOnEditorActionListener { _, _, _ ->
        runBoxDeterminationByParameters()
        true
      }
    }
    binding.boxCountView.setMinusOnClickListener {
      // Nothing happens while the selector holds no number.
      getBoxCount()?.let { count -> plusMinusAction(minusBtnState(count)) }
    }
    binding.boxCountView.setPlusOnClickListener {
      getBoxCount()?.let { count -> plusMinusAction(plusBtnState(count)) }
    }
    binding.applyButton.setOnClickListener { proceed() }
  }

  private fun initEditViews() {
    binding.yearlyUsageLEText
      .setInitialText(
        String.format("%,d", selectedAssortment.yearlyUsage)
      )
      .setEnabled(false)
    binding.timePeriodLEText.setInitialText(getString(selectedTimePeriod.translation))
    binding.usageLEText
      .setInitialText((selectedAssortment.yearlyUsage / selectedTimePeriod.factor).toString())
    binding.orderQtyLEText
      .setInitialText(selectedAssortment.assortmentReorderQuantity.toString())
    binding.reorderPointLEText
      .setInitialText(selectedAssortment.assortmentReorderPoint.toString())
    binding.boxTypeLEText
      .setInitialText(selectedAssortment.boxDescription)
      .setEnabled(false)

    binding.boxCountView.setInitialNumber(selectedAssortment.bins.size)
  }

  private fun loadInitialBoxDetermination() {
    // Skipped entirely when the usage entry gives no yearly usage.
    calculateYearlyUsage()?.let { usage ->
      loading {
        try {
          val result = Api.service.boxDetermination(
            PreferencesStorage.getCustomerId(requireContext()),
            null,
            null,
            selectedAssortment.opAssortmentUUID,
            usage,
            null,
            null
          )
          // Takes the first entry, whereas runBoxDetermination takes the entry flagged as default.
          initialBoxDeterminationRes = result.results.firstOrNull()
          if (result.hasProblems()) {
            Log.d(TAG, "initialBoxDetermination has problems")
            // When the response has problems, its box count is replaced by the current bin count,
            // which the plus limit and proceed then use.
            initialBoxDeterminationRes =
              initialBoxDeterminationRes?.copy(numberOfBoxes = selectedAssortment.bins.size)
          }
          updateViews()
          showHideApplyButton()
        } catch (t: Throwable) {
          handleArimsError(t, baseActivity)
          // Views are refreshed on failure too, falling back to assortment values.
          updateViews()
          showHideApplyButton()
        }
      }
    }
  }

  private fun runBoxDeterminationByYearlyUsage() {
    // Dropping the previous result first keeps the views and limits from mixing an old result with
    // new inputs.
    clearBoxDetermination()
    if (checkErrors(includingReorderValues = false)) {
      calculateYearlyUsage()?.let { usage -> runBoxDetermination(usage) }
    }
  }

  private fun runBoxDeterminationByParameters() {
    clearBoxDetermination()
    if (checkErrors(includingReorderValues = true)) {
      calculateYearlyUsage()?.let { usage ->
        runBoxDetermination(usage, getReorderPoint(), getOrderQty())
      }
    }
  }

  private fun plusMinusAction(btnState: NumSelectorBtnState) {
    // An inactive button leaves the count unchanged and explains the limit in a snackbar.
    if (btnState.active) binding.boxCountView.setNumber(btnState.nextVal)
    else UiUtils.showSnackBar(view, getString(btnState.warnMsg))
    updateNumberSelectorButtons()

    showHideApplyButton()
  }

  private fun minusBtnState(boxCount: Int): NumSelectorBtnState {
    // Lowering is allowed when the lower count is still a valid change or equals the original bin
    // count, and the value never drops below 1. Example: with 3 bins and count 3, moving to 2 is
    // allowed only if hasValidCountChanges(2) holds.
    val valid = hasValidCountChanges(boxCount - 1) || !hasCountChanges(boxCount - 1)
    val nextVal = (boxCount - 1).coerceAtLeast(1)
    return NumSelectorBtnState(valid,  nextVal, R.string.cr_type_qtyChange_item_parameters_box_count_minimum)
  }

  private fun plusBtnState(boxCount: Int): NumSelectorBtnState {
    // Uses the latest determination, else the initial one; with neither, free slots are unbounded.
    val result = boxDetermination?.second ?: initialBoxDeterminationRes
    val maxFreeSlots = result?.numberOfFreeSlots ?: Int.MAX_VALUE
    val spaceForOldBins = selectedAssortment.bins.size
    // Boxes beyond the existing bins must fit into free slots. Example: with 2 bins and 3 free
    // slots, count 4 gives 2 < 3, so the next value is min(5, 3 + 2) = 5. At count 5, 3 < 3 fails
    // and the snackbar shows.
    val valid = (boxCount - spaceForOldBins) < maxFreeSlots
    val nextVal = (boxCount + 1).coerceAtMost(maxFreeSlots + spaceForOldBins)
    return NumSelectorBtnState(valid,  nextVal, R.string.cr_type_qtyChange_item_parameters_box_count_maximum)
  }

  private fun clearStates() {
    binding.usageLEText.defaultState()
    binding.orderQtyLEText.defaultState()
    binding.reorderPointLEText.defaultState()
    binding.errorText.gone()
  }

  private fun clearBoxDetermination() {
    boxDetermination = null
    selectedBoxCount = null
  }

  private fun checkErrors(includingReorderValues: Boolean): Boolean {
    // Resets every field state first, so only current problems stay marked.
    clearStates()

    val errors = validateQtyChangeErrors(
      yearlyUsage = calculateYearlyUsage(),
      orderQty = getOrderQty(),
      reorderPoint = getReorderPoint(),
      includingReorderValues = includingReorderValues
    )

    if (errors.contains(ValidationProblem.INVALID_USAGE)) {
      binding.usageLEText.errorState()
    }

    if (errors.containsAny(
        *arrayOf(
          ValidationProblem.INVALID_ORDER_QTY, ValidationProblem.INVALID_ORDER_QTY_HIGH
        )
      )
    ) {
      binding.orderQtyLEText.errorState()
    }

    if (errors.containsAny(
        *arrayOf(
          ValidationProblem.INVALID_REORDER_POINT, ValidationProblem.INVALID_REORDER_POINT_HIGH
        )
      )
    ) {
      binding.reorderPointLEText.errorState()
    }

    // Only the first error is shown. The set keeps insertion order, so a usage error comes before
    // reorder errors. Any error also drops the determination, so hasValidChanges and the plus
    // limit stop using it.
    errors.firstOrNull()?.let { error ->
      clearBoxDetermination()
      showError(txt = error.translation)
    }

    // True means no errors, which callers take as permission to proceed.
    return errors.isEmpty()
  }

  private fun checkWarnings() {
    // This also clears error markings, so it is only called after checkErrors passed.
    clearStates()

    val warnings =
      validateQtyChangeWarnings(calculateYearlyUsage(), getOrderQty(), getReorderPoint())

    if (warnings.contains(ValidationProblem.HIGH_ORDER_QTY)) {
      binding.orderQtyLEText.warnState()
    }

    if (warnings.contains(ValidationProblem.HIGH_REORDER_POINT)) {
      binding.reorderPointLEText.warnState()
    }

    // Warnings go to a snackbar, not the error banner. When both are present, HashSet iteration
    // order decides which text appears.
    warnings.firstOrNull()?.let { warning ->
      binding.errorText.gone()
      UiUtils.showSnackBar(view, getString(warning.translation))
    }
  }

  private fun runBoxDetermination(
    usage: Int,
    reorderPoint: Int? = null,
    orderQuantity: Int? = null
  ) {
    activity?.hideSoftKeyboard()
    clearFocus()

    loading {
      try {
        val result = Api.service.boxDetermination(
          PreferencesStorage.getCustomerId(requireContext()),
          null,
          null,
          selectedAssortment.opAssortmentUUID,
          usage,
          reorderPoint,
          orderQuantity
        )

        // Keeps the whole response and its default entry. Without a default entry, second is null
        // and hasValidBoxDetermination returns false.
        boxDetermination = Pair(result, result.results.firstOrNull { it.default })

        if (result.hasProblems()) {
          Log.d(TAG, "show error banner, boxDetermination has problems")
          // On problems the result stays stored but the banner shows, which also hides the apply
          // button. NO_SPACE gets its own message.
          if (result.getProblems().contains(BoxDeterminationProblemDTO.NO_SPACE)) {
            showError(txt = R.string.cr_type_qtyChange_item_parameters_apply_box_determination_problem_noSpace)
          } else {
            showError(txt = R.string.cr_type_qtyChange_item_parameters_apply_box_determination_problem)
          }
        } else {
          Log.d(TAG, "boxDetermination successful")
          updateViews()
          showHideApplyButton()

          // Runs after the fields show the server's values. Errors are checked with reorder values
          // included, and warnings only when there are none.
          if (checkErrors(includingReorderValues = true)) {
            checkWarnings()
          }
        }
      } catch (t: Throwable) {
        handleArimsError(t, baseActivity)
      }
    }
  }

  private fun calculateYearlyUsage(): Int? {
    return getUsage()?.let { usage ->
      val yearlyUsage = usage * selectedTimePeriod.factor
      // If multiplying makes the value smaller, for instance by wrapping past Int.MAX_VALUE, null
      // is returned and callers skip their request.
      if (yearlyUsage < usage) null else yearlyUsage
    }
  }

  private fun getUsage(): Int? {
    // Null when the view is gone or the text is not an integer.
    return _binding?.usageLEText?.text?.toString()?.toIntOrNull()
  }

  private fun getOrderQty(): Int? {
    return _binding?.orderQtyLEText?.text?.toString()?.toIntOrNull()
  }

  private fun getReorderPoint(): Int? {
    return _binding?.reorderPointLEText?.text?.toString()?.toIntOrNull()
  }

  private fun getBoxCount(): Int? {
    return _binding?.boxCountView?.getNumber()
  }

  private fun updateEditViews() {
    binding.timePeriodLEText.setText(getString(selectedTimePeriod.translation))

    // Usage comes from the response, else from the assortment, and is shown divided by the current
    // period factor.
    val usage = boxDetermination?.first?.yearlyUsage ?: selectedAssortment.yearlyUsage
    binding.usageLEText.setText((usage / selectedTimePeriod.factor).toString())
    binding.orderQtyLEText.setText(
      (boxDetermination?.second?.assortmentReorderQuantity
        ?: selectedAssortment.assortmentReorderQuantity).toString()
    )
    binding.reorderPointLEText.setText(
      (boxDetermination?.second?.assortmentReorderPoint
        ?: selectedAssortment.assortmentReorderPoint).toString()
    )
    binding.boxTypeLEText.setText(boxDetermination?.second?.boxTypeName
      ?: selectedAssortment.boxDescription)

    // Count priority: restored selection first, then the determination's box count, then the
    // existing bin count.
    binding.boxCountView.setNumber(selectedBoxCount
      ?: boxDetermination?.second?.numberOfBoxes  ?: selectedAssortment.bins.size)

    clearFocus()
  }

  /**
   * Moves focus to the focus dummy view so that no edit field stays focused.
   */
  private fun clearFocus(): Boolean = binding.focusdummyInclude.focusDummy.requestFocus()

  private fun updateViews() {
    // Before-values dim to a quarter opacity when there is something to apply, and after-values
    // are visible only then.
    binding.beforeBinParam.alpha = if (hasValidChanges()) 0.25f else 1.0f
    binding.beforeBinParam.updateParams(selectedAssortment.maxAssortmentStock, selectedAssortment.assortmentReorderQuantity, selectedAssortment.assortmentReorderPoint)
    binding.afterBinParam.let { if(hasValidChanges()) it.show(); else it.invisible() }
    // Each after-value falls back to the assortment's figure when no determination entry provides
    // it.
    binding.afterBinParam.updateParams(boxDetermination?.second?.maxAssortmentStock ?: selectedAssortment.maxAssortmentStock,
      boxDetermination?.second?.assortmentReorderQuantity ?: selectedAssortment.assortmentReorderQuantity,
      boxDetermination?.second?.assortmentReorderPoint ?: selectedAssortment.assortmentReorderPoint)

    val usage = boxDetermination?.first?.yearlyUsage ?: selectedAssortment.yearlyUsage
    binding.yearlyUsageLEText.setText(String.format("%,d", usage))
    binding.timePeriodLEText.setText(getString(selectedTimePeriod.translation))

    updateEditViews()
    updateNumberSelectorButtons()
  }

  private fun updateNumberSelectorButtons() {
    getBoxCount()?.let { selectedCount ->
      binding.boxCountView.minusBtn?.coloring(!minusBtnState(selectedCount).active)
      binding.boxCountView.plusBtn?.coloring(!plusBtnState(selectedCount).active)
    }
  }

  private fun hasValidBoxDetermination(): Boolean {
    val (request, response) =
      boxDetermination ?: return false
    return request != null &&
        response != null &&
        (request.getProblems().isEmpty()) && (response.getProblems().isEmpty())
  }

  private fun hasValidChanges(): Boolean {
    // Stock and box count come from the determination when present. Here boxCount is the server's
    // count, while currentBoxCount is the selector's.
    val maxAssortmentStock = boxDetermination?.second?.maxAssortmentStock ?: selectedAssortment.maxAssortmentStock
    val boxCount = boxDetermination?.second?.numberOfBoxes ?: selectedAssortment.bins.size

    // With a valid determination, a change to usage, order quantity or reorder point, or a valid
    // count change, is enough. Without one, only a valid box count change can enable the apply
    // button.
    return if (hasValidBoxDetermination()) {
      val newUsage = calculateYearlyUsage()
      val newOrderQty = getOrderQty()
      val newReorderPoint = getReorderPoint()
      val currentBoxCount = getBoxCount()
      if (newUsage != null && newOrderQty != null && newReorderPoint != null && currentBoxCount != null) {
        hasValidChanges(
          initYearlyUsage = selectedAssortment.yearlyUsage,
          newYearlyUsage = newUsage,
          initAssReorderQty = selectedAssortment.assortmentReorderQuantity,
          newAssReorderQty = newOrderQty,
          initAssReorderPnt = selectedAssortment.assortmentReorderPoint,
          newAssReorderPnt = newReorderPoint,
          initBoxCount = selectedAssortment.bins.size,
          curBoxCount = boxCount,
          newBoxCount = currentBoxCount,
          curMaxAssStock = maxAssortmentStock
        )
      } else {
        false
      }
    } else {
      hasValidCountChanges()
    }
  }

  /**
   * False when the selector holds no number.
   */
  private fun hasCountChanges(boxCount: Int? = getBoxCount()): Boolean = boxCount?.let { selectedAssortment.bins.size != it } ?: false

  private fun hasValidCountChanges(boxCount: Int? = getBoxCount()): Boolean {
    val maxAssortmentStock = boxDetermination?.second?.maxAssortmentStock ?: selectedAssortment.maxAssortmentStock
    val calculatedBoxCount = boxDetermination?.second?.numberOfBoxes ?: selectedAssortment.bins.size
    val newOrderQuantity = getOrderQty()
    val newReorderPoint = getReorderPoint()

    // A missing entry counts as no valid change.
    return if (newOrderQuantity != null && newReorderPoint != null &&  boxCount != null){
        hasValidCountChanges(
          newAssReorderQty = newOrderQuantity,
          newAssReorderPnt = newReorderPoint,
          initBoxCount = selectedAssortment.bins.size,
          curBoxCount = calculatedBoxCount,
          newBoxCount = boxCount,
          curMaxAssStock = maxAssortmentStock
        )
    } else {
      false
    }
  }

  private fun showError(show: Boolean = true, txt: Int) {
    if (show) {
      (binding.errorText.show() as TextView).setText(txt)
      binding.applyButton.gone()
    }
  }

  private fun showHideApplyButton() {
    val isValid = hasValidChanges()
    Log.d(TAG, "show apply button: $isValid")
    binding.applyButton.let { if (isValid) it.show(); else it.gone() }
  }

  private fun startTimePeriodsActivity() {
    // The chosen period comes back through onActivityResult.
    startActivityForResult(
      Intent(activity, CRTimePeriodActivity::class.java)
        .putParam(CRTimePeriodActivity.PARAM_PERIOD, selectedTimePeriod),
      REQUEST_CODE_TIME_PERIOD
    )
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (resultCode == Activity.RESULT_OK) {
      when (requestCode) {
        REQUEST_CODE_TIME_PERIOD -> data?.let {
          // The usage field is rescaled and the period switched before the new determination,
          // because that determination reads selectedTimePeriod.
          updateUsageAndTimePeriod(
            it.getParam(CRTimePeriodActivity.RESULT_PERIOD)
          )
          runBoxDeterminationByYearlyUsage()
        }
      }
    }
    // Focus is cleared for every result, including a cancel.
    clearFocus()

    super.onActivityResult(requestCode, resultCode, data)
  }

  private fun updateUsageAndTimePeriod(timePeriod: TimePeriod) {
    // Converts the entry from the old period to the new one. With factors 1 and 4, an entry of
    // 1000 becomes 250, with fractions truncated toward zero. selectedTimePeriod is only replaced
    // afterwards, since this ratio needs the old factor.
    val factor = selectedTimePeriod.factor.toFloat() / timePeriod.factor

    binding.usageLEText.setText(getUsage()?.let { (it * factor).toInt() }?.toString())
    binding.timePeriodLEText.setText(getString(timePeriod.translation))

    selectedTimePeriod = timePeriod
  }

  private fun proceed() {
    val result = boxDetermination?.second ?: initialBoxDeterminationRes
    val usage = calculateYearlyUsage()
    val orderQty = getOrderQty()
    val reorderPoint = getReorderPoint()
    val boxCount = getBoxCount()

    // Does nothing unless a result and all four entries are present.
    if (result != null && usage != null && orderQty != null && reorderPoint != null && boxCount != null) {
      // The user's box count, order quantity and reorder point override the server's values before
      // the result is handed over.
      val markupResult = result.copy(
        numberOfBoxes = boxCount,
        assortmentReorderQuantity = orderQty,
        assortmentReorderPoint = reorderPoint
      )
      // Stored back so the confirmed values are kept in saved state.
      boxDetermination = Pair(boxDetermination?.first, markupResult)
      listener.confirmQtyChange(usage, markupResult)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.run {
      putParam(PARAM_SELECTED_ASSORTMENT, selectedAssortment)
      putParam(PARAM_BOX_DETERMINATION, boxDetermination)
      putParam(PARAM_INITIAL_BOX_DETERMINATION_RES, initialBoxDeterminationRes)
      putParam(PARAM_SELECTED_TIME_PERIOD, selectedTimePeriod)
      // Saves the selector's current number, which onCreate restores as selectedBoxCount.
      putParam(PARAM_SELECTED_BOX_COUNT, getBoxCount())

      // An activity listener is not saved; onCreate gets it back by casting the activity.
      if (listener is BaseActivity) {
        // activity-fragment communication
      } else {
        putParam(PARAM_LISTENER, listener)
      }
    }
    super.onSaveInstanceState(outState)
  }

  /**
   * Holds whether a plus or minus press applies, the value it sets, and the snackbar text shown
   * when it does not apply.
   */
  private data class NumSelectorBtnState(val active: Boolean, val nextVal: Int, @StringRes val warnMsg: Int)
  
  companion object {
    const val TAG = "QTY_CHG"

    private const val REQUEST_CODE_TIME_PERIOD = 0

    private val PARAM_SELECTED_ASSORTMENT = BundleParam<CrAssortmentDTO>(this, "PARAM_SELECTED_ASSORTMENT")
    private val PARAM_LISTENER = BundleParam<CRQtyChangeListener>(this, "PARAM_LISTENER")
    private val PARAM_BOX_DETERMINATION = BundleParam<Pair<BoxDeterminationDTO?, BoxDeterminationResultDTO?>>(this, "PARAM_BOX_DETERMINATION")
    private val PARAM_INITIAL_BOX_DETERMINATION_RES = BundleParam<BoxDeterminationResultDTO?>(this, "PARAM_INITIAL_BOX_DETERMINATION_RES")
    private val PARAM_SELECTED_TIME_PERIOD = BundleParam<TimePeriod?>(this, "PARAM_SELECTED_TIME_PERIOD")
    private val PARAM_SELECTED_BOX_COUNT = BundleParam<Int?>(this, "PARAM_SELECTED_BOX_COUNT")

    /**
     * Without a listener, onCreate falls back to the hosting activity.
     */
    fun newInstance(selectedAssortment: CrAssortmentDTO, listener: CRQtyChangeListener? = null) =
      CRQtyChangeFragment().apply {
        arguments = Bundle().apply {
          putParam(PARAM_SELECTED_ASSORTMENT, selectedAssortment)
          putParam(PARAM_LISTENER, listener)
        }
      }
  }
}
