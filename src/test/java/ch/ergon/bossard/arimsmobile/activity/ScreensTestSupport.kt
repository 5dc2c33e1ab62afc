package ch.ergon.bossard.arimsmobile.activity

import android.hardware.biometrics.BiometricPrompt as Sensor
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.Customer
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import ch.ergon.bossard.arimsmobile.stubs.host.BackendSwitch
import ch.ergon.bossard.arimsmobile.views.LabelEditTextView
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.Executor

/** The backend stand-in, started in-process with the example seed; the app is pointed at it (also after a backend switch: BackendSwitch, in robolectric.properties). */
fun startBackend() {
    val url = StubBackend.start("stubs/backend/seed.json")
    // Every API call of the app goes to the local backend started above.
    Api.overrideBaseUrl(url)
    ReflectionHelpers.setStaticField(BackendSwitch::class.java, "standInUrl", url)
    // Clears a token left behind by an earlier test in the same process.
    Api.setLoginToken(null)
    // Robolectric empties the main looper between tests, and with it the timeout of a snackbar still shown: without a
    // new SnackbarManager (a static) this test's snackbars could wait behind the last test's one for good.
    ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null)
}

/** Logs in through the app's API and chooses the customer, as the login and customer screens do. */
fun loginAs(user: String, customerId: Long = 1L) {
    // The password is the user name, as in loginScreen's default.
    val userData = runBlocking { Api.service.login(user, user) }
    // The screens read the token, permissions and customer from here, so no login screen is
    // needed.
    Api.setLoginToken(userData.authentication.toString())
    PreferencesStorage.savePermissions(userData.permissions, RuntimeEnvironment.getApplication())
    PreferencesStorage.saveCustomer(Customer(customerId, "", ""), RuntimeEnvironment.getApplication())
}

/** The login screen, with the user name and password typed and the login button tapped. */
fun loginScreen(user: String, password: String = user): LoginActivity {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<LabelEditTextView>(R.id.userLEText).setText(user)
    login.findViewById<LabelEditTextView>(R.id.passwordLEText).setText(password)
    login.findViewById<View>(R.id.loginButton).performClick()
    return login
}

/** The fingerprint sensor knows the finger: the open prompt succeeds with the cipher the app handed to it. */
fun acceptFingerprint(activity: FragmentActivity) {
    waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
    // The cipher the app handed to the prompt is read from the androidx view model by reflection.
    val crypto = ReflectionHelpers.callInstanceMethod<BiometricPrompt.CryptoObject?>(
        ViewModelProvider(activity)[BiometricViewModel::class.java], "getCryptoObject")
    val session = ReflectionHelpers.getStaticField<Any>(ShadowBiometricPrompt::class.java, "currentAuthenticateSession")
    // Clearing the session closes this prompt, so a later wait for a prompt sees only a new one.
    ReflectionHelpers.setStaticField(ShadowBiometricPrompt::class.java, "currentAuthenticateSession", null)
    val callback = ReflectionHelpers.getField<Sensor.AuthenticationCallback>(session, "callback")
    // The result wraps the app's own cipher, so the app can use it as if unlocked by the sensor.
    val result = Sensor.AuthenticationResult(Sensor.CryptoObject(crypto!!.cipher!!), Sensor.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
    // The callback runs on the prompt's executor, as a real sensor answer would.
    ReflectionHelpers.getField<Executor>(session, "executor").execute { callback.onAuthenticationSucceeded(result) }
}

/** The alert shown last, once one is shown. */
fun alert(): AlertDialog {
    waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
    return ShadowAlertDialog.getLatestAlertDialog()
}

/** The texts shown in the view and below it, in order. */
fun texts(view: View): List<String> = if (!view.isShown) emptyList() else
    listOfNotNull((view as? TextView)?.text?.toString()) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } } ?: emptyList())

/** What the shown rows of the list show in the view with the id. */
fun RecyclerView.column(id: Int): List<String> = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

/** Runs the main looper until the condition holds (network answers arrive on other threads). */
fun waitFor(condition: () -> Boolean) {
    // The wait is capped at 10 seconds; check then fails the test with "timed out" instead of
    // hanging.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // idle runs queued main-thread work, including answers posted from network threads. The
        // sleep gives those threads time to post.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
