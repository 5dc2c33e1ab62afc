/*
 * Backs a ListView of customers: each row shows a customer's name and customer number. getView
 * reuses a recycled row when the list supplies one and inflates a new one otherwise; the views to
 * fill are cached in a ViewHolder stored as the row's tag.
 */
package ch.ergon.bossard.arimsmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ch.ergon.bossard.arimsmobile.R;
import ch.ergon.bossard.arimsmobile.api.model.Customer;
import ch.ergon.bossard.arimsmobile.databinding.ListEntryCustomerBinding;

import java.util.List;

public class CustomerListAdapter extends ArrayAdapter<Customer> {

    /**
     * Holds the two text views of one row so a recycled row can be filled without looking its
     * views up again.
     */
    static class ViewHolder {
        TextView name;
        TextView customerNumber;

        public ViewHolder(ListEntryCustomerBinding binding) {
            this.name = binding.customerName;
            this.customerNumber = binding.customerCustomerNumber;
        }
    }

    public CustomerListAdapter(Context context, List<Customer> customers) {
        super(context, R.layout.list_entry_customer, customers);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row always carries the ViewHolder set in the else branch below, since every
        // row this adapter hands out is created there.
        if (convertView != null) {
            viewHolder = (CustomerListAdapter.ViewHolder) convertView.getTag();
        } else {
            // attachToRoot is false because the ListView adds the row itself; parent is passed
            // only so the layout gets the right layout params.
            ListEntryCustomerBinding binding = ListEntryCustomerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            convertView = binding.getRoot();
            viewHolder = new CustomerListAdapter.ViewHolder(binding);
            convertView.setTag(viewHolder);
        }

        Customer customer = getItem(pos);

        // If the item is null, the row keeps whatever texts it already shows.
        if (customer != null) {
            viewHolder.name.setText(customer.getName());
            viewHolder.customerNumber.setText(customer.getCustomerNumber());
        }

        return convertView;
    }
}
