/*
 * Lists suppliers from a fixed list with no filtering, showing each supplier's name and, in the
 * second text, either its supplier number or, for suppliers of type LMM, a localized title from
 * resources. A tap reports the row's supplier to the listener. Nothing in this adapter changes the
 * list, so positions and ids stay tied to the given list.
 */
package ch.ergon.bossard.arimsmobile.cr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.R
import ch.ergon.bossard.arimsmobile.api.model.item.CrSupplierDTO
import ch.ergon.bossard.arimsmobile.api.model.item.SupplierType
import ch.ergon.bossard.arimsmobile.databinding.ListEntrySupplierBinding

class CrSupplierAdapter(private val context: Context, private val actionListener: CrSupplierListActionListener, private val supplierList: List<CrSupplierDTO>) : RecyclerView.Adapter<CrSupplierAdapter.SupplierViewHolder>() {
    interface CrSupplierListActionListener {
        fun supplierSelected(supplier: CrSupplierDTO)
    }

    class SupplierViewHolder(val binding: ListEntrySupplierBinding) : RecyclerView.ViewHolder(binding.root) {
        val view: ConstraintLayout = binding.root
        val supplierName: TextView = binding.supplierName
        val supplierNumber: TextView = binding.supplierNumber
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupplierViewHolder {
        return SupplierViewHolder(ListEntrySupplierBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: SupplierViewHolder, position: Int) {
        val dto = supplierList[position]

        holder.supplierName.text = dto.name
        // For a supplier with type LMM the stored supplier number is not shown; the lmm_title
        // string takes its place, while any other type shows supplierNumber as is.
        holder.supplierNumber.text = if (SupplierType.LMM == dto.type) context.getText(R.string.lmm_title) else dto.supplierNumber

        holder.view.setOnClickListener {
            this@CrSupplierAdapter.actionListener.supplierSelected(dto)
        }
    }

    /**
     * Returns the supplier's own id as the row id; RecyclerView only uses it when stable ids are
     * turned on for this adapter.
     */
    override fun getItemId(position: Int): Long = supplierList[position].id

    override fun getItemCount(): Int = supplierList.size
}
