/*
 * Shows projects as single text rows picked from the filtered items of FilterableAdapter, which
 * also holds the search string and the not-found message. Each row highlights the search string in
 * the project name and is colored when the project has problems, and a tap hands that project to
 * the listener.
 */
package ch.ergon.bossard.arimsmobile.cr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.item.ProjectDTO
import ch.ergon.bossard.arimsmobile.extensions.coloring
import ch.ergon.bossard.arimsmobile.extensions.setHighlightedText

class CrProjectAdapter(context: Context, private val actionListener: CRProjectListActionListener) : FilterableAdapter<ProjectDTO, CrProjectAdapter.ProjectViewHolder>(context, R.string.cr_type_addItem_projects_not_found), Filterable {
    interface CRProjectListActionListener {
        fun projectSelected(project: ProjectDTO)
    }

    class ProjectViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The row layout is cast straight to TextView, so a layout whose root is not a TextView
         * throws here.
         */
        val item: TextView = view as TextView
    }

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): ProjectViewHolder {
        val textView = inflater.inflate(R.layout.list_entry_simple_small, parent, false)
        return ProjectViewHolder(textView)
    }

    override fun bindItemViewHolder(holder: ProjectViewHolder, position: Int) {
        val project = filteredItems[position] as ProjectDTO
        holder.item.setHighlightedText(project.name, searchString).coloring(project.problems.isNotEmpty())
        holder.view.setOnClickListener {
            // The project captured at bind time is reported, not a position looked up at tap time.
            this@CrProjectAdapter.actionListener.projectSelected(project)
        }
    }
}
