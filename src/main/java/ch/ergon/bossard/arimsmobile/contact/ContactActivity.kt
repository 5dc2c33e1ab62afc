/*
 * Shows a customer's address and contacts in a list and turns button taps into email and dialer
 * intents. On each resume it fetches the data from the API inside loading, hands it to
 * ContactListAdapter and redraws the list. Failures go to handleArimsError. Each callback ignores
 * entries without an email or phone, logs a tracking event, then starts its intent only if some
 * app can handle it.
 */
package ch.ergon.bossard.arimsmobile.contact

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import ch.ergon.bossard.arimsmobile.activity.AbstractProgressActivity
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.model.contact.AddressDTO
import ch.ergon.bossard.arimsmobile.api.model.contact.ContactDTO
import ch.ergon.bossard.arimsmobile.databinding.ActivityContactBinding
import ch.ergon.bossard.arimsmobile.extensions.defaultInit
import ch.ergon.bossard.arimsmobile.extensions.stripTel
import ch.ergon.bossard.arimsmobile.utils.TrackingUtils
import ch.ergon.bossard.arimsmobile.utils.handleArimsError

class ContactActivity : AbstractProgressActivity(), ContactListAdapter.ContactListActionListener {

    private lateinit var binding: ActivityContactBinding
    private lateinit var adapter: ContactListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The activity is both the context and the action listener, so button taps come back to
        // the overrides below.
        adapter = ContactListAdapter(this, this)

        binding.recyclerviewInclude.recyclerView.defaultInit(this)
        binding.recyclerviewInclude.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate fetches the data again whenever the screen returns
        // to the foreground.
        loadContacts()
    }

    private fun loadContacts() {
        loading {
            try {
                val result = Api.service.contactsAndAddress(getCustomerId())

                // The result replaces all old data, so every row is redrawn.
                adapter.data = result
                adapter.notifyDataSetChanged()
            } catch (e: Throwable) {
                handleArimsError(e, this)
            }
        }
    }

    override fun sendEmail(address: AddressDTO) {
        address.email?.also { email ->
            TrackingUtils.trackInternalClickEvent(listOfNotNull("generalEmail", address.country).joinToString("/"), this)
            sendEmailIntent(email)
        }
    }

    override fun sendPersonalEmail(contact: ContactDTO) {
        contact.email?.also { email ->
            TrackingUtils.trackInternalClickEvent("personalEmail/${contact.firstName}${contact.lastName}", this)
            sendEmailIntent(email)
        }
    }

    private fun sendEmailIntent(email: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // SENDTO with a bare mailto: limits the handlers to email apps, and the recipient goes
            // in EXTRA_EMAIL.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        }

        // Without this check, startActivity would throw when no app can take the intent.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun callPhone(address: AddressDTO) {
        address.phone1?.also { phone ->
            TrackingUtils.trackInternalClickEvent(listOfNotNull(
                "generalPhone",
                address.country
            ).joinToString("/"), this)
            dialPhoneNumber(phone)
        }
    }

    override fun callPersonalPhone(contact: ContactDTO) {
        contact.phone?.also { phone ->
            TrackingUtils.trackInternalClickEvent("personalPhone/${contact.firstName}${contact.lastName}", this)
            dialPhoneNumber(phone)
        }
    }

    private fun dialPhoneNumber(phone: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            // ACTION_DIAL only fills in the dialer, so no call permission is needed.
            data = Uri.parse("tel:${phone.stripTel()}")
        }

        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

}
