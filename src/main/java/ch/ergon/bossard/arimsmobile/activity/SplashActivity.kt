/*
 * Shows the launch screen briefly, then starts the next activity and closes itself.
 */
package ch.ergon.bossard.arimsmobile.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import ch.ergon.bossard.arimsmobile.BuildConfig

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = BuildConfig.OVERRIDE_START_ACTIVITY
        // A build configuration can name a different start activity; otherwise the login screen
        // comes first.
        if(activity !=null) {
            gotoActivity(activity)
        } else {
            gotoActivity(LoginActivity::class.java)
        }

    }

    private fun gotoActivity(activityClass: Class<*>) {
        // Posted to the main looper with a 1250 ms delay; finish removes the splash so that Back
        // does not return to it.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, activityClass))
            finish()
        }, SPLASH_DISPLAY_DURATION)
    }


    companion object {
        private const val SPLASH_DISPLAY_DURATION = 1250L
    }
}
