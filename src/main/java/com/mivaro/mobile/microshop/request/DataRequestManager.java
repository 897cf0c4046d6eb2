package com.mivaro.mobile.microshop.request;

import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.microshop.entity.Customer;
import com.mivaro.mobile.microshop.entity.CustomerOrder;
import com.mivaro.mobile.microshop.entity.RecommendCommodity;

import java.util.ArrayList;

/**
 * The store's customers: the list, a customer's orders and the goods a customer looked at.
 */
public class DataRequestManager extends BaseRequestManager {

    private static final DataRequestManager INSTANCE = new DataRequestManager();

    public static DataRequestManager getInstance() {
        return INSTANCE;
    }

    /** 865 List of Customer, 866 failure. */
    public void requestCustomers(String offset, String size) {
        // path not in the tree: guessed from the method name (customers of the store, paged)
        get("queryCustomers.do", 865, 866).param("offset", offset).param("size", size)
                .as(new TypeToken<ArrayList<Customer>>() { }.getType()).execute();
    }

    /** 881 List of CustomerOrder, 882 failure. */
    public void requestCustomerOrders(String custNum, String offset, String size) {
        // path not in the tree: guessed from the method name (orders of one customer, paged)
        get("queryCustomerOrders.do", 881, 882).param("custNum", custNum).param("offset", offset)
                .param("size", size).as(new TypeToken<ArrayList<CustomerOrder>>() { }.getType()).execute();
    }

    /** The goods the customer is interested in; 936 List of RecommendCommodity, 937 failure. */
    public void requestCustomerCard(String custNum, String offset, String size) {
        // path not in the tree: guessed from the method name (a customer's card: goods looked at)
        get("queryCustomerCard.do", 936, 937).param("custNum", custNum).param("offset", offset)
                .param("size", size).as(new TypeToken<ArrayList<RecommendCommodity>>() { }.getType()).execute();
    }
}
