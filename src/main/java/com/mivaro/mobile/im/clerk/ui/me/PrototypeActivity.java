/*
 * Lists prototypes in a ListView with a "load more" footer and opens PrototypeDetailActivity for a
 * tapped row. The first page comes from PrototypeManager at offset 0. Later pages are appended at
 * the current adapter count, either when the footer is tapped or two seconds after scrolling stops
 * with the footer in view. Loading ends once the count plus six reaches thirty.
 */
package com.mivaro.mobile.im.clerk.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.control.prototype.PrototypeManager;
import com.mivaro.mobile.im.clerk.entity.Prototype;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.microshop.R;

import java.util.List;

public class PrototypeActivity extends ImBaseActivity implements View.OnClickListener{
	
	List<Prototype> prototypes;
	private ListView listView;
	PrototypeAdapter adapter;
	private View footerView;
	View moreLayout;
	Handler handler;
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int index,
				long id) {
			Intent intent =null;
			intent=new Intent(PrototypeActivity.this, PrototypeDetailActivity.class);
			// Passes the tapped Prototype as the "prototype" extra, which PrototypeDetailActivity
			// reads in loadPrototype.
			intent.putExtra("prototype", prototypes.get(index));
			startActivity(intent);
		}
	};
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener(){

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int index, long id) {
			// Returning true consumes the long press, so no ordinary click follows it.
			return true;
		}
		
	};
	
	int lastVisibleIndex;
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener(){

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Index of the last visible row, with the footer counted as a row.
			lastVisibleIndex = firstVisibleItem + visibleItemCount- 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 上拉加载下一页数据
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisibleIndex == adapter.getCount()) {
				moreLayout.setVisibility(View.VISIBLE);
				
				handler.postDelayed(new Runnable() {				
					@Override
					public void run() {
						loadMore();
					}
				}, 2000);
			}
		}
		
	};

	/**
	 * 初始化
	 */
	private void initListView() {
		listView = (ListView) findViewById(R.id.prototypeListView);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnScrollListener(scrollListener);
		
		footerView = View.inflate(this, R.layout.layout_bottom_load_more, null);
		moreLayout = footerView.findViewById(R.id.moreLayout);
		moreLayout.setOnClickListener(this);
		
		initTitleBar();
		
		handler = new Handler();
	}
	
	private void loadData(){
		prototypes= PrototypeManager.getInstance().getPrototypes(0);
		if(adapter==null){
			adapter = new PrototypeAdapter(this, prototypes);
		}
		// The footer is added before setAdapter, which older platform versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
	}
	
	final void loadMore(){
		int min = adapter.getCount();
		// Six is used only in the stop test. At count 18, 24 is below 30, so the page from offset
		// 18 is appended. At count 24, 30 is not below 30, so the toast shows and the footer
		// hides.
		int max = 6;
		if((min+max)<30){
			// Appends to the list the adapter was built with, then tells the adapter to redraw.
			prototypes.addAll(PrototypeManager.getInstance().getPrototypes(min));
			adapter.notifyDataSetChanged();
		}else{
			showToast("数据已全部加载");
			moreLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar(){
		findViewById(R.id.titleLayout).setOnClickListener(this);

		TextView titleTv = (TextView)findViewById(R.id.titleTv);

		findViewById(R.id.titleIv).setVisibility(View.VISIBLE);
		titleTv.setText(("选择样机"));
		
	}
	

	@Override
	public boolean processMessage(Message msg) {

		// No messages are handled here.
		return false;
	}

	@Override
	public void onClick(View clickView) {
		switch (clickView.getId()) {
		case R.id.moreLayout:
			loadMore();
			break;
		case R.id.titleLayout:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prototype);
		initListView();
		loadData();
	}
}
