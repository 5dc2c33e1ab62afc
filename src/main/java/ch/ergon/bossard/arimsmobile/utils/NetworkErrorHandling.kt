/*
 * Turns a failure from an API call into a visible reaction on the given Activity. HTTP errors
 * become one of three things: an update prompt, a session-expired or forbidden alert that leads to
 * the login screen, or a message taken from the server's error body. Every other throwable becomes
 * a generic network message chosen by its exception type. gotoLogin fires a server logout in the
 * background, drops the stored auth data and restarts the task at LoginActivity.
 */
package ch.ergon.bossard.arimsmobile.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log

import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.activity.LoginActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.ErrorData

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException

import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import retrofit2.HttpException
import retrofit2.Response

fun handleArimsError(t: Throwable, activity: Activity) {
    // Coroutine cancellation is rethrown so it keeps propagating and never shows up as an error
    // dialog.
    if (t is CancellationException) {
        throw t
    }

    when (t) {
        is HttpException -> handleHttpError(t, activity)
        else -> handleNetworkError(t, activity)
    }
}

private fun handleHttpError(e: HttpException, activity: Activity) {
    val response = e.response()
    when {
        // This check comes first, so an unsupported-API response shows the update prompt even when
        // its code is 401 or 403.
        Api.isUnsupportedApi(response) -> showUpdateAppDialog(activity)
        // The dialog's OK button cancels it, so both OK and back reach the cancel listener and
        // lead to login.
        response != null && response.code() == 401 -> showAlert(activity, R.string.session_expired_title, R.string.session_expired_message) {
            gotoLogin(activity)
        }
        response != null && response.code() == 403 -> showAlert(activity, R.string.errorDialog_title, R.string.errorDialog_forbidden) {
            gotoLogin(activity)
        }
        else -> {
            Log.e("Api response error", "${response?.code()} ${response?.message()}")
            showAlert(activity, R.string.errorDialog_title, getErrorMessage(activity, response))
        }
    }
}

private fun handleNetworkError(t: Throwable, activity: Activity) {
    showAlert(activity, R.string.errorDialog_title, createFailureErrorMessage(t, activity))
}

private fun createFailureErrorMessage(t: Throwable, activity: Activity): String {
    Log.e("Api failure", t.toString(), t)
    return when {
        // SocketTimeoutException is not a subclass of SocketException, which is why both are
        // listed.
        t is SocketTimeoutException || t is SocketException -> activity.getString(R.string.errorDialog_responseFailure)
        t is JsonParseException || t is MalformedJsonException -> activity.getString(R.string.errorDialog_responseMalformed)
        else -> activity.getString(R.string.errorDialog_responseError)
    }
}

private fun getErrorMessage(activity: Activity, response: Response<*>?): Int {
    try {
        // Parses the error body as ErrorData. A null response or body yields null, and any read or
        // parse exception is logged and falls through to the generic message.
        val errorData = Api.gson.fromJson(response?.errorBody()?.string(), ErrorData::class.java)
        if (errorData != null && errorData.errors.isNotEmpty()) {
            // Only the first error's key is used, lowercased with the default locale. For example,
            // a key NOT_FOUND is looked up as not_found.
            val error = errorData.errors.first().key.lowercase(Locale.getDefault())
            val errorId = UiUtils.getStringResId("errorDialog", error, activity)
            // A zero id is treated as no matching string resource, so the generic message is used
            // instead.
            if (errorId != 0) {
                return errorId
            }
        }
    } catch (e: Exception) {
        Log.e("Api", e.message, e)
    }

    return R.string.errorDialog_responseError
}

private fun showAlert(activity: Activity, title: Int, message: Int, onCancelListener: DialogInterface.OnCancelListener = DialogInterface.OnCancelListener { }) {
    showAlert(activity, title, activity.getString(message), onCancelListener)
}

private fun showAlert(activity: Activity, title: Int, message: String, onCancelListener: DialogInterface.OnCancelListener = DialogInterface.OnCancelListener { }) {
    // For an activity that is finishing, no dialog is shown, so its cancel listener, and with it
    // any login redirect, never runs.
    if (!activity.isFinishing) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(title))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { d, _ -> d.cancel() }
            .setOnCancelListener(onCancelListener)
            .show()
    }
}

fun gotoLogin(ctx: Context) {
    // The server logout is launched without waiting, so local auth data is cleared and login is
    // started right away, whatever the outcome of that call.
    logout()
    PreferencesStorage.clearAuthData(ctx)
    val intent = Intent(ctx, LoginActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK with CLEAR_TASK empties the existing task so LoginActivity becomes its only
        // activity. NEW_TASK also lets a non-Activity context start it.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
    ctx.startActivity(intent)
}

private fun logout() {
    GlobalScope.launch(Dispatchers.IO) {
        try {
            Api.service.logout()
        } catch (ignored: Exception) {
            //errors during logout are ignored
        }
    }
}

private fun showUpdateAppDialog(activity: Activity) {
    AlertDialog.Builder(activity)
        .setTitle(R.string.updateDialog_title)
        .setMessage(R.string.updateDialog_message)
        .setNegativeButton(android.R.string.cancel) { d, _ -> d.cancel() }
        .setPositiveButton(R.string.updateDialog_update) { _, _ ->
            try {
                // Opens the store app page for this package. If no app handles market URIs, the
                // web page for the same package is opened instead.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
            } catch (anfe: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${activity.packageName}")))
            }
        }
        .show()
}
