package ch.ergon.bossard.arimsmobile.rack.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * Pages through racks. A horizontal drag pans the rack under it as long as the rack can still
 * move that way (ViewPager asks the child's canScrollHorizontally, see RackView); only then does
 * it turn the page.
 */
class RackViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewPager(context, attrs)
