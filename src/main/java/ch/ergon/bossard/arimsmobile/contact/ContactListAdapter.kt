package ch.ergon.bossard.arimsmobile.contact

import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.ergon.bossard.arimsmobile.api.model.contact.AddressDTO
import ch.ergon.bossard.arimsmobile.api.model.contact.ContactDTO
import ch.ergon.bossard.arimsmobile.api.model.contact.ContactsAndAddressDTO
import ch.ergon.bossard.arimsmobile.databinding.ListEntryContactBinding
import ch.ergon.bossard.arimsmobile.extensions.gone
import ch.ergon.bossard.arimsmobile.extensions.show

class ContactListAdapter(
    val context: Context,
    val actionListener: ContactListActionListener,
    var data: ContactsAndAddressDTO? = null
) :
    RecyclerView.Adapter<ContactListAdapter.ContactViewHolder>() {

    inner class ContactViewHolder(val binding: ListEntryContactBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val nameText = binding.nameText
        val infoText = binding.infoText

        val mailButton = binding.mailButton
        val callButton = binding.callButton
    }

    interface ContactListActionListener {
        fun sendEmail(address: AddressDTO)
        fun sendPersonalEmail(contact: ContactDTO)
        fun callPhone(address: AddressDTO)
        fun callPersonalPhone(contact: ContactDTO)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ContactViewHolder {
        val binding = ListEntryContactBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        // Without an address the list starts with the contacts.
        val address = data?.address
        if (address != null && position == 0) {
            bindAddress(holder, address)
        } else {
            val contact = contacts()[position - addressRows()]
            bindContact(holder, contact)
        }
    }

    private fun bindAddress(holder: ContactViewHolder, address: AddressDTO) {
        // set the name (company name)
        holder.nameText.text = address.name ?: "-"

        // build the info text (address)
        val infoText = listOfNotNull(
            address.street,
            address.zipCode,
            address.city
        ).joinToString("\n")

        // display the info text
        holder.infoText.text = infoText

        // show / hide email button
        with(holder.mailButton) {
            if (address.email != null) show() else gone()
        }
        holder.mailButton.setOnClickListener {
            actionListener.sendEmail(address)
        }

        // show / hide phone button
        val packageManager: PackageManager = context.packageManager
        // Devices without telephony never show the call button, even when a number exists.
        val hasTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        with(holder.callButton) {
            // Both the visibility and the click listener are reset on every bind, because recycled
            // holders keep state from earlier rows.
            if (hasTelephony && address.phone1 != null) show() else gone()
        }
        holder.callButton.setOnClickListener {
            actionListener.callPhone(address)
        }
    }

    private fun bindContact(holder: ContactViewHolder, contact: ContactDTO) {
        // build the name text (first name and last name might be null)
        val name = listOfNotNull(
            contact.firstName,
            contact.lastName
        ).joinToString(" ")

        // display the contact name
        holder.nameText.text = name

        // set the role name
        holder.infoText.text = contact.roleName ?: "-"

        // show / hide the email button
        with(holder.mailButton) {
            if (contact.email != null) show() else gone()
        }
        holder.mailButton.setOnClickListener {
            actionListener.sendPersonalEmail(contact)
        }

        // show / hide the phone button
        val packageManager: PackageManager = context.packageManager
        val hasTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        with(holder.callButton) {
            if (hasTelephony && contact.phone != null) show() else gone()
        }
        holder.callButton.setOnClickListener {
            actionListener.callPersonalPhone(contact)
        }
    }

    override fun getItemCount(): Int {
        // the address row (if there is an address) followed by the contacts, or nothing if there
        // are no contacts
        val contacts = contacts().size
        // With zero matching contacts the address row is hidden too, e.g. 2 contacts give 3 rows
        // and 0 contacts give 0 rows.
        return if (contacts == 0) 0 else contacts + addressRows()
    }

    private fun addressRows() = if (data?.address != null) 1 else 0

    // only contacts with the "Daily Business" role are listed
    private fun contacts() = data?.contacts.orEmpty().filter { it.roleCode == "Daily Business" }
}
