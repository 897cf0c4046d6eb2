/*
 * Runnable that ends the pull-to-refresh indicator on the given CustomerOrderActivity's list when
 * it runs.
 */
package com.mivaro.mobile.microshop.ui.customer;

class CustomerOrderRefreshTask implements Runnable {
	final CustomerOrderActivity activity;

	CustomerOrderRefreshTask(CustomerOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.onRefreshComplete();
	}
}
