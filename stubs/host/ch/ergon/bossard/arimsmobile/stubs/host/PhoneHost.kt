// Stands in for the phone itself: runs the app from its launcher under Robolectric and plays the user's actions (see README).
package ch.ergon.bossard.arimsmobile.stubs.host

import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/** Started by run.sh: `-Dhost.seed=FILE -Dhost.actions=FILE` (no actions file: standard input). */
fun main() {
    val result = JUnitCore().run(PhoneHost::class.java)
    result.failures.forEach { println("!! ${it.trace}") }
    exitProcess(1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = [BackendSwitch::class, Snackbars::class])
class PhoneHost {
    @Test
    fun run() {
        val phone = Phone(RuntimeEnvironment.getApplication())
        val devices = Devices(phone)
        val screen = Screen(phone)
        val actions = Actions(phone, screen, devices)
        AndroidKeyStore.install()
        devices.install()
        screen.extras += devices::shown
        screen.extras += actions::menuLine

        val seed = System.getProperty("host.seed")?.takeIf { it.isNotEmpty() } ?: "stubs/backend/seed.json"
        val baseUrl = StubBackend.start(seed)
        println("(backend stand-in $baseUrl, MiR stand-in ${StubBackend.mirUrl()}, seed $seed)")
        BackendSwitch.standInUrl = baseUrl
        Api.overrideBaseUrl(baseUrl)
        val input = System.getProperty("host.actions")?.takeIf { it.isNotEmpty() }?.let { File(it).bufferedReader() }
            ?: System.`in`.bufferedReader()
        try {
            actions.start()
            phone.pump()
            screen.print()
            for (raw in input.lineSequence()) {
                val line = raw.trim()
                if (line.isEmpty() || line.startsWith("#")) continue
                println("> $line")
                try {
                    if (!actions.run(line)) println("! unknown action: $line")
                } catch (e: HostError) {
                    println("! ${e.message}")
                }
                phone.pump()
                screen.print()
                if (phone.stack.isEmpty()) break
            }
        } catch (e: Throwable) {
            println("!! stopped: $e")
            e.stackTrace.take(30).forEach { println("     at $it") }
            exitProcess(1)
        }
        // Ends here: Robolectric's clean-up after a test is not needed.
        exitProcess(0)
    }
}
