/*
 * Maps replenishment items to MIR mission ids, decides whether the MIR button is shown and
 * enabled, and turns failures from MIR calls into dialog messages. Each mission lookup sorts the
 * items by a sort index, takes the first or last non-null location UUID, and matches it against
 * the location-to-mission lists in the configuration. Error handling runs from handleMirError
 * through createErrorMessage. That function tries the MIR error body of a 400 response first, then
 * falls back to the HTTP status, and finally to socket exceptions.
 */
package ch.ergon.bossard.arimsmobile.lmm.mir

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AlertDialog
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.lmm.Replenishment
import ch.ergon.bossard.arimsmobile.api.model.lmm.ReplenishmentDTO
import ch.ergon.bossard.arimsmobile.api.model.lmm.mir.MirConfigurationDTO
import ch.ergon.bossard.arimsmobile.mir.api.InvalidMirConfigurationException
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

fun MirConfigurationDTO.lookupPickingSupermarketMissionId(
  pickedItems: List<Replenishment>
): String? {
  // The picking mission belongs to the last pickup location in sortIdxPickup order. Items without
  // a pickup UUID are skipped, and an empty list leaves location null.
  val location = pickedItems
    .sortedBy { it.sortIdxPickup }
    .mapNotNull { it.pickupLocationUUID }
    .lastOrNull()
  return supermarketMissionIds.orEmpty()
    .firstOrNull { it.locationUUID == location }
    ?.locationMissionId
}

fun MirConfigurationDTO.lookupCarryBackSupermarketMissionId(
  carryBackItems: List<ReplenishmentDTO>
): String? {
  // Unlike the picking lookup, carry-back uses the first pickup location in sortIdxCarryBack
  // order.
  val location = carryBackItems
    .sortedBy { it.sortIdxCarryBack }
    .mapNotNull { it.pickupLocationUUID }
    .firstOrNull()
  return supermarketMissionIds.orEmpty()
    .firstOrNull { it.locationUUID == location }
    ?.locationMissionId
}

fun lookupLastCarryBackSupermarketMissionId(
  mirConfiguration: MirConfigurationDTO,
  carryBackItems: List<ReplenishmentDTO>
): String? {
  // This is the same carry-back ordering as above, but it takes the last location instead of the
  // first.
  val location = carryBackItems
    .sortedBy { it.sortIdxCarryBack }
    .mapNotNull { it.pickupLocationUUID }
    .lastOrNull()
  return mirConfiguration.supermarketMissionIds.orEmpty()
    .firstOrNull { it.locationUUID == location }
    ?.locationMissionId
}

fun MirConfigurationDTO.lookupNextPouMissionId(
  pickedItems: List<Replenishment>
): String? {
  // The next point-of-use is the first line location in sortIdxLine order.
  val nextPouLocation = pickedItems
    .sortedBy { it.sortIdxLine }
    .mapNotNull { it.lineLocationUUID }
    .firstOrNull()
  return pouLocationMissionIds.orEmpty()
    .firstOrNull { it.locationUUID == nextPouLocation }
    ?.locationMissionId
}

fun lookupLastRefilledPouMissionIdOld(
  mirConfiguration: MirConfigurationDTO,
  refilledItems: List<Replenishment>
): String? {
  return lookupLastRefilledPouMissionId(mirConfiguration, refilledItems.map { it.toDTO() })
}

fun lookupLastRefilledPouMissionId(
  mirConfiguration: MirConfigurationDTO,
  refilledItems: List<ReplenishmentDTO>
): String? {
  val lastPouLocation = refilledItems
    .sortedBy { it.sortIdxLine }
    .mapNotNull { it.lineLocationUUID }
    .lastOrNull()
  // findLast means that when several entries share the location, the last entry's mission id wins,
  // whereas the other lookups take the first match.
  return (mirConfiguration.pouLocationMissionIds ?: emptyList())
    .findLast { it.locationUUID == lastPouLocation }
    ?.locationMissionId
}

fun MirConfigurationDTO?.showMirButton(
  replenishments: List<Replenishment>
): Boolean {
  // Counts distinct non-null line locations. For example, items at A, A and B give 2, so the
  // button shows whenever a configuration exists.
  val uniquePouLocations = replenishments.asSequence()
    .mapNotNull { it.lineLocationUUID }
    .toSet()
    .size
  return this != null && uniquePouLocations > 1
}

fun MirConfigurationDTO.enableMirButton(
  pickedItems: List<Replenishment>,
  lastMissionId: String?
): Boolean {
  val newPouMissionId = lookupNextPouMissionId(pickedItems)
  // Returns false when no mission matches or when the next mission equals the last one sent. For
  // example, a next id of m1 with lastMissionId m1 gives false.
  return (newPouMissionId != null && newPouMissionId != lastMissionId)
}

suspend fun Activity.handleMirError(exception: Exception) {
  val activity = this
  val errorMessage = createErrorMessage(activity, exception)
  Log.d("MIR", "handleMirError begin $errorMessage")
  // The message is still built and logged, but no dialog is shown on an activity that is
  // finishing.
  if (activity.isFinishing) {
    Log.d("MIR", "handleMirError activity no longer valid won't show dialog")
    return
  }
  // The dialog is built on the main thread because this suspend function may be called from any
  // dispatcher.
  withContext(Dispatchers.Main) {
    AlertDialog.Builder(activity)
      .setTitle(R.string.errorDialog_mirError)
      .setMessage(errorMessage)
      .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.cancel() }
      .show()
    Log.d("MIR", "handleMirError end $errorMessage")
  }
}

fun createErrorMessage(context: Context, exception: Exception): String? {
  // A null result from the MIR-specific parser makes the HTTP exception fall back to a message
  // chosen by status code.
  return when (exception) {
    is HttpException ->
      createMirErrorMessage(context, exception.response())
        ?: createHttpErrorMessage(context, exception)
    is InvalidMirConfigurationException ->
      context.getString(R.string.errorDialog_mir_api_error_400_invalid_input_data)
    else -> createNetworkErrorMessage(context, exception)
  }
}

private fun createMirErrorMessage(context: Context, response: Response<*>?): String? {
  // Only 400 responses are parsed. Any other code returns null, so the caller falls back to the
  // status-based message.
  if (response != null && response.code() == 400) {
    return try {
      val errorBody = response.errorBody()!!.string()
      // Gson returns null for an empty body, which gets the no-data message. Malformed JSON is
      // caught below and gets the same message.
      val data = Gson().fromJson(errorBody, MirErrorData::class.java)
        ?: return context.getString(R.string.errorDialog_mir_api_error_no_data)
      if (data.error_code == "invalid_input_data") {
        context.getString(R.string.errorDialog_mir_api_error_400_invalid_input_data)
      } else {
        context.getString(R.string.errorDialog_responseMalformed)
      }
    } catch (ex: JsonSyntaxException) {
      context.getString(R.string.errorDialog_mir_api_error_no_data)
    }
  }
  return null
}

private fun createHttpErrorMessage(context: Context, exception: HttpException): String? {
  val code = exception.response()?.code()
  // Only 401 and 403 map to a localized text, and every other code reuses the exception's own
  // message.
  return when (code) {
    HttpURLConnection.HTTP_BAD_REQUEST -> exception.localizedMessage
    HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN ->
      context.getString(R.string.errorDialog_mir_api_error_no_access)
    HttpURLConnection.HTTP_NOT_FOUND -> exception.localizedMessage
    HttpURLConnection.HTTP_INTERNAL_ERROR -> exception.localizedMessage
    HttpURLConnection.HTTP_UNAVAILABLE -> exception.localizedMessage
    else -> exception.localizedMessage
  }
}

private fun createNetworkErrorMessage(context: Context, exception: Exception): String? {
  // Timeouts and other socket failures are both reported as the server being down.
  return if (exception is SocketTimeoutException || exception is SocketException)
    context.getString(R.string.errorDialog_mir_api_error_server_down)
  else exception.localizedMessage
}
