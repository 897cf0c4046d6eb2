/*
 * Opens a tapped store in the shared web view. It takes the store at the clicked position from
 * MyFriendStoreActivity.stores and builds a store intent from that store's URL and id.
 */
package com.mivaro.mobile.microshop.ui.friendstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.microshop.entity.StoreBean;
import com.mivaro.mobile.microshop.ui.home.StoreRankingActivity;

class MyFriendStoreItemClickListener implements AdapterView.OnItemClickListener{
	
	private final MyFriendStoreActivity activity;
	
	MyFriendStoreItemClickListener(MyFriendStoreActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes stores directly, which matches because this list adds no header views.
		StoreBean storeBean = activity.stores.get(position);
		String url = storeBean.getStoreUrl();
		String storeId = storeBean.getStoreId();
		// The source tag passed is the plain string "StoreRankingActivity".
		Intent intent = UnifyWebViewActivity.newStoreIntent(url,StoreRankingActivity.class.getSimpleName(),storeId);
		activity.startActivity(intent);
	}
}
