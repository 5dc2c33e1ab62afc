// Stands in for the user's hands on the phone: reads one action a line and taps, types, swipes, pulls and goes back.
package ch.ergon.bossard.arimsmobile.stubs.host

import android.graphics.Rect
import android.os.SystemClock
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import ch.ergon.bossard.arimsmobile.stubs.backend.StubBackend
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

class Actions(private val phone: Phone, private val screen: Screen, private val devices: Devices) {

    /** Runs one action line; false when the line is not understood. */
    fun run(line: String): Boolean {
        val (verb, rest) = line.trim().split(Regex("\\s+"), limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            "tap" -> tap(rest)
            "type" -> rest.split(Regex("\\s+"), limit = 2).let { type(it[0], it.getOrElse(1) { "" }) }
            "enter" -> rest.split(Regex("\\s+"), limit = 2).let { enter(it[0], it.getOrNull(1)) }
            "swipe" -> rest.split(Regex("\\s+"), limit = 2).let { swipe(it[0], it.getOrElse(1) { "" }) }
            "scroll" -> rest.split(Regex("\\s+"), limit = 2).let { scroll(it[0], it.getOrElse(1) { "" }) }
            "touch" -> touch(rest)
            "refresh" -> refresh()
            "menu" -> menu(rest)
            "back" -> back()
            "restart" -> { phone.kill(); start() }
            "backend" -> backend(rest)
            "wait" -> phone.pass(rest.toLongOrNull() ?: throw HostError("wait MS"))
            "screenshot" -> screen.screenshot(File(rest))
            "show" -> Unit
            else -> if (!devices.run(verb, rest)) return false
        }
        return true
    }

    /** Where the user can reach: the top dialog while one is open, else the screen. */
    private fun roots(): List<View> =
        listOfNotNull(screen.openDialogs().lastOrNull()?.window?.decorView ?: phone.top?.activity?.window?.decorView)

    private fun shown(root: View): List<View> {
        if (!root.isShown || !screen.onScreen(root)) return emptyList()
        val all = arrayListOf(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) all += shown(root.getChildAt(i))
        return all
    }

    /** The view named (see match; `NAME @ ROW`: in the list row showing ROW): in the open dialog, else on the screen. */
    fun find(target: String): View? {
        val (name, row) = target.split(" @ ", limit = 2).let { it[0] to it.getOrNull(1) }
        for (root in roots()) {
            val scope = if (row == null) root else rowOf(match(shown(root), row) ?: continue)
            match(shown(scope), name)?.let { return it }
        }
        return null
    }

    /** By id name, shown text, or `Class` / `Class#N` (the N-th shown view of that class, for views that show no text). */
    private fun match(views: List<View>, target: String): View? {
        views.firstOrNull { screen.idName(it) == target }?.let { return it }
        Regex("([A-Za-z]+)(?:#(\\d+))?").matchEntire(target)?.let { m ->
            views.filter { it.javaClass.simpleName == m.groupValues[1] }.getOrNull((m.groupValues[2].toIntOrNull() ?: 1) - 1)?.let { return it }
        }
        val texts = views.map { v -> listOfNotNull((v as? TextView)?.text, (v as? TextView)?.hint, v.contentDescription).map { it.toString() } }
        views.indices.firstOrNull { target in texts[it] }?.let { return views[it] }
        return views.indices.firstOrNull { texts[it].any { s -> s.equals(target, true) } }?.let { views[it] }
    }

    /** The list row (child of a RecyclerView or AdapterView) around the view, or the view itself. */
    private fun rowOf(view: View): View {
        var row = view
        while (row.parent is View && row.parent !is RecyclerView && row.parent !is AdapterView<*>) row = row.parent as View
        return if (row.parent is View) row else view
    }

    private fun need(target: String): View = find(target) ?: throw HostError("nothing shown is named \"$target\"")

    private fun tap(target: String) {
        var view: View? = need(target)
        while (view != null) {
            val parent = view.parent
            // A row with its own click listener takes the tap, as on a phone.
            if (parent is AdapterView<*> && !view.hasOnClickListeners()) {
                val position = parent.getPositionForView(view)
                parent.performItemClick(view, position, parent.getItemIdAtPosition(position))
                return
            }
            if (view.hasOnClickListeners() || view.isClickable) {
                if (!view.isEnabled) throw HostError("\"$target\" is disabled")
                view.performClick()
                return
            }
            view = parent as? View
        }
        throw HostError("\"$target\" does not take taps")
    }

    /** The text field named, or the first one inside the view named (a labelled field). */
    private fun field(target: String): EditText =
        shown(need(target)).filterIsInstance<EditText>().firstOrNull() ?: throw HostError("\"$target\" is no text field")

    private fun type(target: String, text: String) {
        val field = field(target)
        field.requestFocus()
        field.setText(text)
        field.setSelection(field.length())
    }

    private fun enter(target: String, action: String?) {
        val field = field(target)
        val code = when (action) {
            null -> (field.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it != EditorInfo.IME_ACTION_UNSPECIFIED } ?: EditorInfo.IME_ACTION_DONE
            else -> ReflectionHelpers.getStaticField<Int>(EditorInfo::class.java, "IME_ACTION_" + action.uppercase())
        }
        field.onEditorAction(code)
    }

    /** A finger drawn sideways across the list row that shows the target (or the target), through the middle of its part on screen, by 3/4 of its width. */
    private fun swipe(direction: String, target: String) {
        val row = rowOf(need(target))
        val visible = Rect().also { row.getLocalVisibleRect(it) }
        val dx = row.width * 3 / 4f * if (direction == "left") -1 else 1
        drag(row, dx, 0f, visible.exactCenterX() - dx / 2, visible.exactCenterY())
    }

    /** A finger drawn up (scroll down) or down across the named or first scrollable view, by 3/5 of its height. */
    private fun scroll(direction: String, target: String) {
        val down = direction == "down"
        val view = if (target.isNotEmpty()) need(target) else roots().flatMap { shown(it) }
            .firstOrNull { it.canScrollVertically(if (down) 1 else -1) } ?: throw HostError("nothing here scrolls $direction")
        drag(view, 0f, view.height * 3 / 5f * if (down) -1 else 1)
    }

    /** A finger put down at X Y (px from the view's top left, e.g. a rack's bin as printed) and lifted there. */
    private fun touch(rest: String) {
        val words = rest.split(Regex("\\s+"))
        val x = words.getOrNull(words.size - 2)?.toFloatOrNull()
        val y = words.last().toFloatOrNull()
        if (words.size < 3 || x == null || y == null) throw HostError("touch TARGET X Y")
        val view = need(words.dropLast(2).joinToString(" "))
        if (x !in 0f..view.width.toFloat() || y !in 0f..view.height.toFloat()) throw HostError("$x,$y is outside the view (${view.width}x${view.height})")
        drag(view, 0f, 0f, x, y, 0)
    }

    /** A finger put down at (x, y) of the view (default: so that the stroke's middle is the view's), drawn by (dx, dy) in `moves` steps and lifted; a page it turned then glides into place. */
    private fun drag(view: View, dx: Float, dy: Float, x0: Float = view.width / 2f - dx / 2, y0: Float = view.height / 2f - dy / 2, moves: Int = 10) {
        val window = view.rootView
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + x0
        val y = at[1] + y0
        // The stroke takes no time on the phone's clock. Event times are stamped 10 ms a step from
        // now, so any speed a view reads comes from these stamps alone.
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            val event = MotionEvent.obtain(start, start + step * 10L, action, x + dx * step / 10, y + dy * step / 10, 0)
            window.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..moves) send(MotionEvent.ACTION_MOVE, step)
        // The lift is stamped at step 10 whatever the number of moves. A touch with 0 moves is a
        // down and an up at one point, 100 ms apart.
        send(MotionEvent.ACTION_UP, 10)
        // A pager the finger turned glides to its page frame by frame; no frames are drawn here, so its computeScroll stands in for each.
        var waited = 0L
        while (waited < 2000) {
            val moving = shown(window).filterIsInstance<ViewPager>().filter { ReflectionHelpers.getField<Int>(it, "mScrollState") != ViewPager.SCROLL_STATE_IDLE }
            if (moving.isEmpty()) break
            phone.pass(50)
            moving.forEach { it.computeScroll() }
            waited += 50
        }
    }

    private fun refresh() {
        val layout = roots().flatMap { shown(it) }.filterIsInstance<SwipeRefreshLayout>().firstOrNull()
            ?: throw HostError("nothing here pulls to refresh")
        val listener = ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener?>(layout, "mListener")
        // Setting isRefreshing on a SwipeRefreshLayout does not call its listener, so the listener
        // that a pull would notify is called directly.
        layout.isRefreshing = true
        listener?.onRefresh()
    }

    fun menuItems(): List<Pair<Menu, MenuItem>> {
        val decor = phone.top?.activity?.window?.decorView ?: return emptyList()
        return shown(decor).filterIsInstance<Toolbar>().flatMap { visible(it.menu) }
    }

    private fun visible(menu: Menu) = (0 until menu.size()).map { menu to menu.getItem(it) }.filter { it.second.isVisible }

    /** The options menu as printed: its items, then each submenu's items under their item. */
    fun menuLine(): String? {
        val items = menuItems().takeIf { it.isNotEmpty() } ?: return null
        return items.joinToString(" | ", "menu: ") { it.second.title ?: "" } + items.mapNotNull { it.second.subMenu?.let { sub ->
            visible(sub).joinToString(" | ", "\n    ${it.second.title}: ") { (_, item) -> item.title ?: "" }
        } }.joinToString("")
    }

    /** Picks a menu or submenu item by title, its first words, or id name. */
    private fun menu(target: String) {
        if (screen.openDialogs().isNotEmpty()) throw HostError("a dialog is open")
        val items = menuItems().flatMap { listOf(it) + (it.second.subMenu?.let(::visible) ?: emptyList()) }
        val (menu, item) = items.firstOrNull { (_, item) ->
            item.title?.toString().equals(target, true) ||
                runCatching { phone.app.resources.getResourceEntryName(item.itemId) }.getOrNull() == target
        } ?: items.firstOrNull { it.second.title?.startsWith("$target ", true) == true } ?: throw HostError("no menu item \"$target\"")
        if (!item.isEnabled) throw HostError("menu item \"$target\" is disabled")
        menu.performIdentifierAction(item.itemId, 0)
    }

    /** The Back key, down and up, through the top window (the open dialog's or the screen's) as on a phone. */
    private fun back() {
        if (devices.back()) return
        val window = screen.openDialogs().lastOrNull()?.window ?: phone.top?.activity?.window ?: return
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.decorView.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    }

    /** The launcher starts the app; its first screen moves on by itself: lets the phone's time pass until it does. */
    fun start() {
        phone.launch()
        screen.print()
        val first = phone.top!!
        var waited = 0L
        while (waited < 5000 && shadowOf(first.activity).peekNextStartedActivityForResult() == null && !first.activity.isFinishing) {
            phone.pass(50)
            waited += 50
        }
        println("(${waited} ms later)")
    }

    /** off: the backend stand-in stops answering; on: it answers again on its port, with its data but no sessions. */
    private fun backend(how: String) {
        when (how) {
            "off", "on" -> StubBackend.online(how == "on")
            else -> throw HostError("backend off or on")
        }
    }
}

class HostError(message: String) : Exception(message)
