/*
 * Sets up the app-wide object: on creation it forces light theme, then initializes the database
 * with this context, and it lazily creates one shared Firebase Analytics instance.
 */
package ch.ergon.bossard.arimsmobile

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import ch.ergon.bossard.arimsmobile.db.Db
import com.google.firebase.analytics.FirebaseAnalytics

class ArimsApplication : Application() {

    private var analyticsInstance: FirebaseAnalytics? = null
    val analytics: FirebaseAnalytics
        /**
         * Synchronized so concurrent first reads create only one instance.
         */
        @Synchronized
        get() {
            if (analyticsInstance == null) {
                analyticsInstance = FirebaseAnalytics.getInstance(this)
            }
            return analyticsInstance!!
        }

    override fun onCreate() {
        super.onCreate()
        initTheme()
        Db.init(this)
    }
    private fun initTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
