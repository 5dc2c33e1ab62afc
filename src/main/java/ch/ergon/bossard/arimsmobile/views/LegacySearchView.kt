package ch.ergon.bossard.arimsmobile.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView

/**
 * Always open search field that reports a search only when it is submitted (search key).
 */
class LegacySearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SearchView(context, attrs) {

    init {
        setIconifiedByDefault(false)
    }

    fun setSearchListener(searchListener: (String?) -> Unit) {
        setOnQueryTextListener(object : OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchListener(query)
                // Closes the keyboard after the search is sent.
                clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean = false
        })
    }
}
