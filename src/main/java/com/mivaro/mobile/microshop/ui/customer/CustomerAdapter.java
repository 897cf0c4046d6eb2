package com.mivaro.mobile.microshop.ui.customer;

import android.content.Context;

import com.mivaro.mobile.microshop.entity.Customer;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

import java.util.List;

/**
 * The store's customers by name; a tap opens the customer's card (CustomerActivity.onItemClick).
 */
class CustomerAdapter extends TextRowAdapter<Customer> {

    CustomerAdapter(Context context, CustomerActivity activity, List<Customer> customers) {
        super(context, customers);
    }

    @Override
    protected CharSequence text(Customer customer) {
        return customer.getName();
    }
}
