/*
 * Runs the sign-in screen. It sends the typed username and password to the login service and saves
 * the username and permissions. It then either offers authorized users a backend choice or shows
 * the fingerprint save prompt, and finally loads the customers to pick the next screen. On create
 * it also shows a fingerprint restore prompt whose success path jumps straight to
 * proceedAfterLogin without a password login. A backend switch logs out, changes the global
 * Api.backend and logs in again with the same credentials. Network calls are wrapped in loading
 * blocks from AbstractProgressActivity.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.annotation.VisibleForTesting
import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.Backend
import ch.ergon.bossard.arimsmobile.api.model.auth.Permission
import ch.ergon.bossard.arimsmobile.api.model.auth.UserDataDTO
import ch.ergon.bossard.arimsmobile.databinding.ActivityLoginBinding
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show
import ch.ergon.bossard.arimsmobile.security.FingerprintManager
import ch.ergon.bossard.arimsmobile.utils.SecurityUtils
import ch.ergon.bossard.arimsmobile.utils.TrackingUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError
import retrofit2.HttpException
import java.util.TreeSet

class LoginActivity : AbstractProgressActivity() {

    companion object {
        const val TAG = "LoginActivity"
    }

    private lateinit var binding: ActivityLoginBinding

    /**
     * Counts logo taps; it is reset only when the backend chooser actually opens, so otherwise it
     * keeps growing.
     */
    private var backendChooserCount = 0

    private var fingerprintManager: FingerprintManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Developer option to switch backend
        binding.logoImage.setOnClickListener {
            developerOptionBackendChooser()
        }

        // The stored customer is cleared each time the screen is created, before any login;
        // proceedAfterLogin stores one again only when exactly one customer comes back.
        PreferencesStorage.clearCustomer(this)
        binding.userLEText.setText(PreferencesStorage.getUsername(this))

        // The keyboard action is set to Next, and the listener below treats Next as submit; it
        // returns true to consume that action and false for any other action.
        binding.passwordLEText.imeOptions = EditorInfo.IME_ACTION_NEXT
        binding.passwordLEText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    doLogin(getUsername(), getPassword())
                    return@setOnEditorActionListener true
                }
            }
            false
        }

        binding.loginButton.setOnClickListener {
            doLogin(getUsername(), getPassword())
        }

        binding.versionText.text = "2.12.1"
        fingerprintManager = FingerprintManager(this)
        // The first callback clears stored auth data; the second goes directly to customer
        // loading, skipping doLogin.
        fingerprintManager?.showRestoreFingerprintPrompt(
            {
                PreferencesStorage.clearAuthData(this)
            },
            ::proceedAfterLogin
        )
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so a backend changed while this screen was hidden is
        // reflected in the label.
        showBackend()
        TrackingUtils.trackScreenView(javaClass, this)
    }

    private fun showBackend() {
        val backend = Api.backend
        binding.backendText.text = backend.backendName
        // The backend label is hidden for PROD and visible for every other backend.
        if (Backend.PROD == backend) {
            binding.backendText.gone()
        } else {
            binding.backendText.show()
        }
    }

    private fun getUsername() = binding.userLEText.text?.toString() ?: ""

    private fun getPassword() = binding.passwordLEText.text?.toString() ?: ""

    private fun developerOptionBackendChooser() {
        // Pre-increment: taps one and two only count; tap three and every later tap check the
        // username.
        if (++backendChooserCount > 2) {
            val username = getUsername()
            // Trims characters with code 32 or below from both ends by hand. Example: "  002 "
            // gives s=2, e=4, code "002". An empty username gives e=-1, skips the loop and yields
            // "".
            var s = 0
            var e = username.length - 1
            var notEmpty = false
            while (s <= e) {
                val c = username[if (notEmpty) e else s]
                val isEmpty = c.code <= 32
                if (!notEmpty) {
                    if (isEmpty) {
                        s++
                    } else {
                        notEmpty = true
                    }
                } else {
                    if (isEmpty) {
                        e--
                    } else {
                        break
                    }
                }
            }
            val code = username.subSequence(s, e + 1).toString()
            // A non-matching code leaves the counter untouched, so every further tap checks again.
            if ("002" == code) {
                backendChooserCount = 0
                startActivity(
                    Intent(
                        this,
                        BackendChooserActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * HttpException goes to handleLoginException; any other throwable, including network failures,
     * goes to handleArimsError.
     */
    private fun doLogin(username: String, password: String) {
        loading {
            try {
                val userdata = Api.service.login(username, password)
                handleLoginResponse(userdata, username, password, true)
            } catch (t: Throwable) {
                if (t is HttpException) {
                    handleLoginException(t)
                } else handleArimsError(t, this)
            }
        }
    }

    @VisibleForTesting
    fun handleLoginResponse(
        userdata: UserDataDTO,
        username: String,
        password: String,
        allowBackendSwitch: Boolean
    ) {
        // Username and permissions are saved before the permission check below, which is passed
        // the same baseContext.
        PreferencesStorage.saveUsername(username, baseContext)
        PreferencesStorage.savePermissions(userdata.permissions, baseContext)
        TrackingUtils.trackInternalClickEvent("generalLogin/$username",this)

        val isUserAuthorized = SecurityUtils.isUserAuthorized(
            Permission.REST_SWITCH_TO_EDUCATION_RELEASE_ENV,
            baseContext
        )
        // allowBackendSwitch is false on the re-login after a switch, so the backend dialog cannot
        // reappear in that chain.
        if (allowBackendSwitch && isUserAuthorized) {
            showSelectBackendDialog(userdata, username, password)
        } else {
            fingerprintManager?.showSaveFingerprintPrompt(
                userdata.authentication,
                ::proceedWithoutFingerprint,
                ::proceedAfterLogin
            )
        }
    }

    @VisibleForTesting
    fun handleLoginException(t: HttpException) {
        // Only an unsupported-API response leads to the update dialog; every other HTTP error is
        // reported as wrong credentials.
        if (Api.isUnsupportedApi(t.response())) {
            showUpdateAppDialog()
        } else showAlert(R.string.login_wrongCredentials, this)
    }

    private fun showSelectBackendDialog(userdata: UserDataDTO, username: String, password: String) {
        // The TreeSet removes the duplicate when the current backend is one of the three fixed
        // ones and sorts by Backend's natural order; current LOCAL yields three entries.
        val backends = TreeSet(listOf(Api.backend, Backend.LOCAL, Backend.EDUL_RELEASE, Backend.PROD))
        val adapter = ArrayAdapter<Backend>(
            this,
            android.R.layout.simple_list_item_1,
            ArrayList(backends)
        )
        // The dialog is skipped if the activity is already finishing, since the login may return
        // after the user left.
        if (!isFinishing) {
            AlertDialog.Builder(this)
                    .setTitle(R.string.backendDialog_title)
                    .setSingleChoiceItems(
                        adapter,
                        -1
                    ) { dialogInterface, i ->
                        val selectedBackend = adapter.getItem(i)
                        // With -1, nothing is preselected; a tap runs the callback with the tapped
                        // item and then cancels the dialog.
                        selectBackendDialogCallback(
                            selectedBackend,
                            userdata,
                            username,
                            password
                        )
                        dialogInterface.cancel()
                    }.show()
        }
    }

    private fun selectBackendDialogCallback(
        selectedBackend: Backend?,
        userdata: UserDataDTO,
        username: String,
        password: String
    ) {
        // Choosing the current backend needs no new login and goes straight to the fingerprint
        // save prompt.
        if (selectedBackend == Api.backend) {
            fingerprintManager?.showSaveFingerprintPrompt(
                userdata.authentication,
                ::proceedWithoutFingerprint,
                ::proceedAfterLogin
            )
        } else {
            loading {
                try {
                    // Logout runs against the old backend before Api.backend changes; a null
                    // selection keeps the backend but still logs in again.
                    Api.service.logout()
                    selectedBackend?.let {
                        Api.backend = it
                    }

                    val switchUserData = Api.service.login(username, password)
                    // Passing false stops the backend dialog from being offered a second time.
                    handleLoginResponse(switchUserData, username, password, false)
                } catch (t: Throwable) {
                    handleArimsError(t, this)
                }
            }
        }
    }

    private fun showUpdateAppDialog() {
        if (!isFinishing) {
            AlertDialog.Builder(this)
                .setTitle(R.string.updateDialog_title)
                .setMessage(R.string.updateDialog_message)
                .setNegativeButton(android.R.string.cancel) { dialogInterface, _ ->
                    dialogInterface.cancel()
                }
                .setPositiveButton(R.string.updateDialog_update) { _, _ ->
					try {
                    	// The store app URI is tried first; if no app handles it, the
                    	// ActivityNotFoundException leads to the web URL instead.
                    	startActivity(
							Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=$packageName")
						))
					} catch (exception: ActivityNotFoundException){
						startActivity(
							Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
							)
						)
					}
                }
                .show()
        }
    }

    /**
     * Resolves the string resource and delegates to the text overload, which holds the isFinishing
     * guard.
     */
    private fun showAlert(resId: Int, context: Context) {
        val text = getString(resId)
        showAlert(text, context)
    }

    private fun showAlert(text: String, context: Context) {
        if (!isFinishing) {
            AlertDialog.Builder(context)
                .setTitle(getString(R.string.errorDialog_title))
                .setMessage(text)
                .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                    dialogInterface.cancel()
                }.show()
        }
    }

    @VisibleForTesting
    fun proceedWithoutFingerprint() {
        // Stored auth data is cleared before continuing, so no fingerprint login is left behind
        // when the user declines.
        PreferencesStorage.clearAuthData(this)
        proceedAfterLogin()
    }

    @VisibleForTesting
    fun proceedAfterLogin() {
        loading {
            try {
                val customers = Api.service.customers(null)
                // Exactly one customer is saved and opens MainActivity; zero or several customers
                // open CustomerActivity for a choice.
                if (customers.size == 1) {
                    PreferencesStorage.saveCustomer(customers.first(), this)
                    val i = Intent(this, MainActivity::class.java)
                    startActivity(i)
                } else {
                    val i = Intent(this, CustomerActivity::class.java)
                    startActivity(i)
                }
                // The password is cleared only after the customers call succeeds; on an error it
                // stays in the field.
                binding.passwordLEText.setText("")
            } catch (t: Throwable) {
                handleArimsError(t, this)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning false means this screen shows no options menu.
        return false
    }

}
