/*
 * Keeps a master list of Searchable items and a filtered view of it for a RecyclerView, and shows
 * a single not-found row when loaded items match nothing. updateItems replaces the master list
 * under a lock and starts CommonFilter. CommonFilter builds the matching sublist on the filter's
 * worker thread, then publishResults swaps in that sublist and refreshes the list on the main
 * thread. Subclasses only create and bind item holders, while view types, item count and the
 * not-found row are fixed here.
 */
package ch.ergon.bossard.arimsmobile.cr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.Searchable
import ch.ergon.bossard.arimsmobile.databinding.ListEntryNotFoundBinding
import java.util.Locale

/**
 * Adapter to show a list of items. If the Filter finds no matching [T],
 * a not-found entry is displayed.
 */
abstract class FilterableAdapter<T : Searchable, VH : RecyclerView.ViewHolder>(
    private val context: Context?,
    private val notFoundText: Int,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Master list, guarded by synchronizing on itself because the filter reads it off the main
     * thread.
     */
    private val items: MutableList<T> = ArrayList()
    /**
     * Starts as the same object as items and is replaced by a new list on every publishResults, so
     * it never shares state with items afterwards.
     */
    protected var filteredItems: List<T> = items
    private val filter = CommonFilter()
    /**
     * Separates never loaded (count 0, no row at all) from loaded but unmatched (count 1, the
     * not-found row).
     */
    private var itemsLoaded = false
    /**
     * Last query, lowercased and written on the filter thread; readable by subclasses.
     */
    protected var searchString: String? = null

    /**
     * Filtering is asynchronous, so until publishResults runs, filteredItems still holds the
     * previous result or the initial alias of items.
     */
    fun updateItems(newItems: List<T>, searchTxt: CharSequence = "") {
        synchronized(items) {
            items.clear()
            items.addAll(newItems)
        }
        itemsLoaded = true
        filter.filter(searchTxt)
    }

    /**
     * When nothing matched, getItemCount is 1, and that single position gets the not-found type.
     */
    final override fun getItemViewType(position: Int): Int {
        return if (filteredItems.isNotEmpty()) {
            VIEW_TYPE_ITEM
        } else {
            VIEW_TYPE_NOT_FOUND
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_NOT_FOUND) {
            createNotFoundViewHolderEvent(inflater, parent)
        } else {
            createItemViewHolder(inflater, parent)
        }
    }

    private fun createNotFoundViewHolderEvent(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding: ListEntryNotFoundBinding = ListEntryNotFoundBinding.inflate(inflater, parent, false)
        return NotFoundViewHolder(binding)
    }

    abstract fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class rather than on the position, so the not-found holder is
        // never passed to subclass binding.
        if (holder is NotFoundViewHolder) {
            bindNotFoundViewHolder(holder)
        } else {
            // VH is erased at runtime, so this cast does not check the subclass holder type.
            @Suppress("UNCHECKED_CAST")
            val castHolder = holder as? VH

            castHolder?.let {
                bindItemViewHolder(it, position)
            }
        }
    }

    abstract fun bindItemViewHolder(holder: VH, position: Int)

    private fun bindNotFoundViewHolder(holder: NotFoundViewHolder) {
        holder.notFoundText.setText(notFoundText)
    }

    override fun getFilter(): Filter {
        return filter
    }

    /**
     * @return 0 when [T] were not [loaded][updateItems],
     * 1 when [T] were loaded but did not match the search filter
     * and the number of found [T] otherwise.
     */
    final override fun getItemCount(): Int {
        return if (!itemsLoaded) {
            0
        } else {
            if (filteredItems.isEmpty()) {
                1
            } else {
                filteredItems.size
            }
        }
    }

    inner class CommonFilter : Filter() {

        override fun performFiltering(query: CharSequence): FilterResults {
            // Lowercased in the default locale before matching, so each item's contains receives
            // the lowercased form.
            searchString = query.toString().lowercase(Locale.getDefault()) // Save search string internally
            val results = FilterResults()
            // Reads items from the filter's worker thread under the same lock that updateItems
            // holds while refilling it on the main thread.
            val filtered: List<T> = synchronized(items) {
                items.filter {
                    it.contains(searchString!!)
                }
            }
            // FilterResults carry the new list from the worker thread to publishResults.
            results.values = filtered
            results.count = filtered.size
            return results
        }

        override fun publishResults(query: CharSequence?, results: FilterResults) {
            @Suppress("UNCHECKED_CAST")
            filteredItems = results.values as List<T>
            // A full refresh is needed because the count can switch between the single not-found
            // row and any number of items.
            notifyDataSetChanged()
        }
    }

    class NotFoundViewHolder(val binding: ListEntryNotFoundBinding) : RecyclerView.ViewHolder(binding.root) {
        val notFoundText: TextView = binding.notFoundText
    }

    companion object {
        private const val VIEW_TYPE_NOT_FOUND = 0
        private const val VIEW_TYPE_ITEM = 1
    }
}
