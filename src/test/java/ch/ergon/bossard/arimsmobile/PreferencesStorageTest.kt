/*
 * Checks that stored permission names no Permission constant matches are dropped when the
 * permissions are read back.
 */
package ch.ergon.bossard.arimsmobile

import android.app.Application
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import ch.ergon.bossard.arimsmobile.api.model.auth.Permission
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesStorageTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun unknownPermissionNamesAreSkipped() {
        PreferencesStorage.savePermissions(setOf(Permission.REST_CR), context)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The stored set must exist after savePermissions, hence the non-null assertion. The
        // unknown name is added beside the real one.
        val stored = prefs.getStringSet(PreferencesStorage.PERMISSIONS, null)!! + "NO_LONGER_KNOWN"
        // commit writes synchronously, so the read below sees the edited set.
        prefs.edit().putStringSet(PreferencesStorage.PERMISSIONS, stored).commit()
        // Only the known permission comes back; the unknown name neither fails the read nor
        // appears.
        assertEquals(setOf(Permission.REST_CR), PreferencesStorage.getPermissions(context))
    }
}
