// Stands in for the phone's screen: prints what the current activity, its dialogs, toasts and snackbars show, and saves it as a PNG.
package ch.ergon.bossard.arimsmobile.stubs.host

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import ch.ergon.bossard.arimsmobile.api.model.rack.Bin
import ch.ergon.bossard.arimsmobile.api.model.rack.Slot
import ch.ergon.bossard.arimsmobile.rack.view.RackView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File

class Screen(private val phone: Phone) {
    /** Lines from the device stand-ins (an open fingerprint prompt, a camera waiting for a photo). */
    val extras = ArrayList<() -> String?>()
    private var toastsSeen = 0
    private var snackbarsSeen = 0

    /** The top screen's open dialogs (a covered screen's dialogs are not seen). */
    fun openDialogs(): List<Dialog> =
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.window?.decorView?.isAttachedToWindow == true && owner(it.context) == phone.top?.activity }

    private fun owner(context: Context): Context = if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context

    fun print() {
        val entry = phone.top ?: return println("== (no activity)")
        val activity = entry.activity
        val out = StringBuilder("== ${activity.javaClass.simpleName} \"${activity.title}\"\n")
        describe(activity.window.decorView, 1, out)
        for (dialog in openDialogs()) {
            out.append("  dialog:\n")
            dialog.window?.decorView?.let { describe(it, 2, out) }
        }
        extras.mapNotNull { it() }.forEach { out.append("  $it\n") }
        val toasts = shadowOf(phone.app).shownToasts
        toasts.drop(toastsSeen).forEach { out.append("  toast: \"${ReflectionHelpers.getField<CharSequence?>(Shadow.extract(it), "text")}\"\n") }
        toastsSeen = toasts.size
        Snackbars.shown.drop(snackbarsSeen).forEach { out.append("  snackbar: \"$it\"\n") }
        snackbarsSeen = Snackbars.shown.size
        print(out)
    }

    private fun describe(view: View, depth: Int, out: StringBuilder) {
        if (view.visibility != View.VISIBLE || !onScreen(view)) return
        val line = line(view)
        if (line != null) out.append("  ".repeat(depth)).append(line).append('\n')
        val inner = if (line != null) depth + 1 else depth
        if (view is RackView) rack(view).forEach { out.append("  ".repeat(inner)).append(it).append('\n') }
        if (view is AdapterView<*> && view.childCount == 0) {
            val adapter = view.adapter ?: return
            for (i in 0 until adapter.count) out.append("  ".repeat(inner)).append("item $i: \"${adapter.getItem(i)}\"\n")
            return
        }
        if (view !is ViewGroup) return
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            val row = when (view) {
                is RecyclerView -> view.getChildAdapterPosition(child)
                is AdapterView<*> -> view.firstVisiblePosition + i
                else -> -1
            }
            if (row >= 0 && child.visibility == View.VISIBLE) {
                out.append("  ".repeat(inner)).append("row $row:\n")
                describe(child, inner + 1, out)
            } else describe(child, inner, out)
        }
    }

    private fun line(view: View): String? {
        val name = idName(view)
        val type = view.javaClass.simpleName.removePrefix("AppCompat").removePrefix("Material")
        val text = (view as? TextView)?.let { tv ->
            val shown = tv.text?.toString().orEmpty().replace("\n", "\\n")
            val password = tv.inputType and InputType.TYPE_MASK_VARIATION == InputType.TYPE_TEXT_VARIATION_PASSWORD
            val hint = if (shown.isEmpty() && tv.hint != null) " hint \"${tv.hint}\"" else ""
            "\"${if (password) "•".repeat(shown.length) else shown}\"$hint"
        }
        val wanted = when (view) {
            is EditText, is CompoundButton, is AdapterView<*>, is RecyclerView -> true
            is TextView -> !view.text.isNullOrEmpty()
            is ProgressBar -> true
            is SwipeRefreshLayout -> view.isRefreshing
            is ImageView -> name != null && view.hasOnClickListeners()
            else -> view.javaClass.name.startsWith(phone.app.packageName) || (name != null && view.hasOnClickListeners())
        }
        if (!wanted) return null
        val flags = listOfNotNull(
            "disabled".takeIf { !view.isEnabled },
            (view as? Checkable)?.let { if (it.isChecked) "checked" else "unchecked" },
            "refreshing".takeIf { view is SwipeRefreshLayout },
            "${(view as? RecyclerView)?.adapter?.itemCount ?: (view as? AdapterView<*>)?.count} rows".takeIf { view is RecyclerView || view is AdapterView<*> },
        )
        return listOfNotNull(name, type, text).joinToString(" ") + flags.joinToString("") { " ($it)" }
    }

    /** What a rack drawing shows, to aim a `touch`: its bins and free slots with their addresses and middles (px in the view). */
    private fun rack(view: RackView): List<String> {
        val adapter = view.adapter ?: return emptyList()
        val toView = adapter.transformer.getToViewPortMatrix()
        fun at(box: Any): String {
            val rect = ReflectionHelpers.getField<RectF>(box, "rect")
            val middle = floatArrayOf(rect.centerX(), rect.centerY()).also { toView.mapPoints(it) }
            val outside = middle[0] !in 0f..view.width.toFloat() || middle[1] !in 0f..view.height.toFloat()
            return "at ${middle[0].toInt()} ${middle[1].toInt()}" + if (outside) " (outside the view, ${view.width}x${view.height})" else ""
        }
        return ReflectionHelpers.getField<List<Any>>(adapter, "binRects").map { box ->
            val bin = ReflectionHelpers.getField<Bin>(box, "obj")
            "bin ${bin.physicalAddress} ${at(box)}" + if (bin.isSelected) " (selected)" else ""
        } + ReflectionHelpers.getField<List<Any>>(adapter, "slotRects").map { box ->
            val slot = ReflectionHelpers.getField<androidx.core.util.Pair<Slot, *>>(box, "obj").first!!
            "free slot ${slot.physicalAddress ?: slot.number} ${at(box)}" + if (slot.isSelected) " (selected)" else ""
        }
    }

    /** False for a pager's page that is off screen (the pager keeps the pages beside the shown one laid out). */
    fun onScreen(view: View): Boolean = view.parent !is ViewPager || view.getGlobalVisibleRect(Rect())

    fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    fun screenshot(file: File) {
        val decor = phone.top!!.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        for (dialog in openDialogs()) {
            val view = dialog.window?.decorView ?: continue
            canvas.drawColor(Color.argb(0x80, 0, 0, 0))
            canvas.save()
            canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(screenshot saved: ${file.path}, ${bitmap.width}x${bitmap.height})")
    }
}
