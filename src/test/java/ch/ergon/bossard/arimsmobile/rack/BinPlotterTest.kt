/*
 * Checks the top of the fill rectangle that BinPlotter draws for a full bin when box spacing is
 * given. A Canvas subclass records the top of each drawRect call instead of drawing. The bin is
 * plotted with the arguments 0, 200 and 10.
 */
package ch.ergon.bossard.arimsmobile.rack

import android.graphics.Canvas
import android.graphics.Paint
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.rack.helper.BinPlotter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BinPlotterTest {

    @Test
    fun boxSpacingLowersTheTopOfAFlatBinInProportion() {
        val bin = Bin(1L).apply { width = 100; height = 80; fillLevel = 1f }
        val fillTops = mutableListOf<Float>()
        // Only drawRect is overridden, so every rectangle the plotter draws through it adds its
        // top here.
        val canvas = object : Canvas() {
            override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
                fillTops.add(top)
            }
        }

        BinPlotter(RuntimeEnvironment.getApplication()).plotBinAndLabel(canvas, bin, 0f, 200f, 10f)

        // 200 - 80 + (80 / 100) * 10: the full fill starts at the bin's top.
        assertEquals(128f, fillTops.single(), 0.001f)
    }
}
