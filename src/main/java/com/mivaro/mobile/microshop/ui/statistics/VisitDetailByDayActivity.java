/*
 * Shows the visit details of one day, passed as the "day" extra that createIntent sets. onCreate
 * registers a handler with the StatisticsManager singleton and rejects a missing day. The
 * findViews and onViewsReady hooks of BaseStoreActivity then bind the views and request the detail
 * for the converted day. Message 889 builds a VisitDetailAdapter from the response; 890 shows the
 * error text.
 */
package com.mivaro.mobile.microshop.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.business.StatisticsManager;
import com.mivaro.mobile.microshop.entity.MyVisitDetailByDayRespond;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.util.NetworkUtils;

/**
 * @see VisitDetailByDayActivity#createIntent(String)
 */
public class VisitDetailByDayActivity extends BaseStoreActivity {

	ListView listView;

	private View noNetView;

	View emptyView;
	/**
	 * intent key 对应日期
	 */
	private String day;

	VisitDetailAdapter adapter;

	public static Intent createIntent(String day) {
		// Uses the application context, so callers need no Context of their own. The "day" key
		// must match the one read in onCreate.
		Intent intent = new Intent(IMPlusApplication.getInstance(), VisitDetailByDayActivity.class);
		intent.putExtra("day", day);
		return intent;
	}

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			switch (msg.what) {
			case 889:
				handleDetailResponse(msg.obj);
				break;
			// Failure only shows the toast; the list and empty view keep their visibility.
			case 890:
				Bundle data = (Bundle) msg.obj;
				showToast(data.getString("error_msg"));
				break;
			default:
				break;
			}
		}

		private void handleDetailResponse(Object model) {
			if (model != null) {
				adapter = new VisitDetailAdapter(VisitDetailByDayActivity.this,
						VisitDetailByDayActivity.this, (MyVisitDetailByDayRespond) model, imageLoader);
				listView.setAdapter(adapter);
			}

			// adapter stays null until a non-null response arrives, so an early null model shows
			// the empty view. A later null model keeps the earlier adapter.
			if (adapter == null || adapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public boolean processMessage(Message msg) {
		return false;
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		((TextView) findViewById(R.id.titleTv)).setText("访问详情");
		emptyView = findViewById(android.R.id.empty);
		noNetView = findViewById(R.id.noNet);
		listView = (ListView) findViewById(android.R.id.list);
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
		if (NetworkUtils.isNetworkAvailable(this)) {
			showProgress("");
			// The day string is converted by DateUtils.convertDay before it is sent.
			StatisticsManager.getInstance().requestVisitDetail(com.mivaro.mobile.util.DateUtils.convertDay(day));
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the day check, so it replaces StatisticsActivity's handler, which
		// re-registers its own in onResume.
		StatisticsManager.getInstance().setHandler(messageHandler);

		day = getIntent().getStringExtra("day");
		// A null or empty day finishes the screen without setting a content view.
		if (TextUtils.isEmpty(day)) {
			showToast("illegal argument day");
			finish();
		} else {
			setContentView(R.layout.activity_visit_detail_by_day);
			setPageName("访问详情");
		}
	}

	@Override
	protected void initManagers() {
		super.initManagers();
		finish();
	}
}
