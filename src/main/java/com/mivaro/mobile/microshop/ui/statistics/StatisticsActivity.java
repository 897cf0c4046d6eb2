/*
 * Shows a shop's sales and visit statistics as two pages of a pager, each with a line chart, a
 * running summary and a per-day list. onCreate registers a Handler with the StatisticsManager
 * singleton, builds both pages, then requests both statistics. Responses come back on that handler
 * as message codes and fill the raw lists, the charts and the filtered lists that back the list
 * adapters. Selecting a chart point re-sums the summary over a prefix of the raw list, and tapping
 * a list row opens a detail screen for that day, read from the filtered list. onResume
 * re-registers the handler because detail screens install their own on the same singleton.
 */
package com.mivaro.mobile.microshop.ui.statistics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.business.StatisticsManager;
import com.mivaro.mobile.microshop.entity.MySalesByDay;
import com.mivaro.mobile.microshop.entity.MySalesRespond;
import com.mivaro.mobile.microshop.entity.MyVisitByDay;
import com.mivaro.mobile.microshop.entity.MyVisitRespond;
import com.mivaro.mobile.microshop.view.ChartSelectionListener;
import com.mivaro.mobile.microshop.view.ChartSelectionListener;
import com.mivaro.mobile.microshop.view.MultiLineChart;
import com.mivaro.mobile.microshop.view.SingleLineChart;
import com.mivaro.mobile.microshop.view.StatisticsViewPager;
import com.mivaro.mobile.util.Logger;
import com.mivaro.mobile.util.NetworkUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 销售量/访问量统计主页
 */
public class StatisticsActivity extends ImBaseActivity implements View.OnClickListener {

	private TextView storePvText;// 商城访问量
	private TextView productPvText;// 商品访问量
	private TextView advPvText;// 促销访问量

	private TextView salesAmountText;// 销售额（元）
	private TextView orderCountText;// 订单数（件）
	private TextView incomeText;// 佣金收入（元）

	View visitLayout;
	View salesLayout;

	private View visitListHeadView;
	private View visitListHeaderView;
	private View visitSummaryView;

	private View salesListHeadView;
	private View salesHeadView;
	private View salesHeadAnchor;

	private TextView visitTabText;
	private TextView salesTabText;
	StatisticsViewPager viewPager;

	private List<View> pageViews;

	private DayStatisticsAdapter visitAdapter;
	DayStatisticsAdapter salesAdapter;

	MultiLineChart visitChart;
	SingleLineChart salesChart;

	ListView visitListView;
	ListView salesListView;

	List<MySalesByDay> salesList;
	List<MyVisitByDay> visitList;

	View visitEmptyView;
	View salesEmptyView;
	View visitNoNetView;
	View salesNoNetView;

	List<MySalesByDay> filteredSales;
	List<MyVisitByDay> filteredVisits;

	private LayoutInflater inflater;

	/**
	 * Receives StatisticsManager results: 885 and 887 carry a response model, 886 and 888 carry a
	 * Bundle with "error_msg". The spinner is hidden on any message, so whichever of the two
	 * responses arrives first dismisses it.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			switch (msg.what) {
			case 887:
				handleVisitResponse(msg.obj);
				break;
			case 888:
				// On failure the toast is shown, and the empty view replaces the page only when no
				// data was loaded for it earlier.
				Bundle data = (Bundle) msg.obj;
				showToast(data.getString("error_msg"));
				if (visitList.isEmpty()) {
					visitLayout.setVisibility(View.GONE);
					visitEmptyView.setVisibility(View.VISIBLE);
				}
				break;
			case 885:
				handleSalesResponse(msg.obj);
				break;
			case 886:
				// Reuses the variable declared in the 888 case, since all cases share one switch
				// scope.
				data = (Bundle) msg.obj;
				showToast(data.getString("error_msg"));
				if (salesList.isEmpty()) {
					salesLayout.setVisibility(View.GONE);
					salesEmptyView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * handle sales api response
		 */
		private void handleSalesResponse(Object model) {
			if (model != null) {
				MySalesRespond res = (MySalesRespond) model;
				List<MySalesByDay> salesDays = res.getMySalesByDays();
				if (!salesDays.isEmpty()) {
					salesList.addAll(salesDays);
					Collections.sort(salesDays, new SalesDayComparator(StatisticsActivity.this));
					salesChart.setData(salesDays);
					// With 30 days this selects index 23; the selection listener maps index i to a
					// sum over the first size - i records, so this matches the 7-record summary
					// computed next.
					salesChart.setSelectedIndex(salesDays.size() - 7);
					updateSalesSummary(salesList, 7);
					filterRecords(filteredSales, salesList);
				}
			}

			// Decided from the accumulated list, so a null or empty response still shows the empty
			// view when nothing was loaded before.
			if (salesList.isEmpty()) {
				salesEmptyView.setVisibility(View.VISIBLE);
				salesNoNetView.setVisibility(View.GONE);
				salesLayout.setVisibility(View.GONE);
			} else {
				salesEmptyView.setVisibility(View.GONE);
				salesNoNetView.setVisibility(View.GONE);
				salesLayout.setVisibility(View.VISIBLE);
				salesAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * 当流量与销售额都为0时，不展示数据。
		 */
		private void filterRecords(List results, List originalData) {
			// Rebuilds results in place from originalData, keeping a record only when at least one
			// of its three counters is positive. For example, a sales day with income 0, sale 0
			// and order 2 is kept. Objects of other types are dropped, and a null source leaves
			// results unchanged.
			if (originalData != null) {
				if (!results.isEmpty()) {
					results.clear();
				}
				for (Object data : originalData) {
					if (data instanceof MySalesByDay) {
						MySalesByDay temp = (MySalesByDay) data;
						if (temp.getIncome() > 0 || temp.getSale() > 0 || temp.getOrder() > 0) {
							results.add(data);
						}
					} else if (data instanceof MyVisitByDay) {
						MyVisitByDay temp = (MyVisitByDay) data;
						if (temp.getStorePV() > 0 || temp.getGoodsPV() > 0 || temp.getAdPV() > 0) {
							results.add(data);
						}
					}
				}
			}
		}

		/**
		 * handle visit api response
		 */
		private void handleVisitResponse(Object model) {
			if (model != null) {
				MyVisitRespond res = (MyVisitRespond) model;
				List<MyVisitByDay> visitDays = res.getMyVisitByDays();
				if (!visitDays.isEmpty()) {
					visitList.addAll(visitDays);
					Collections.sort(visitDays, new VisitDayComparator(StatisticsActivity.this));
					visitChart.setData(visitDays);
					visitChart.setSelectedIndex(visitDays.size() - 7);
					updateVisitSummary(visitList, 7);
					filterRecords(filteredVisits, visitList);
				}
				// Runs only for a non-null model; a null visit model leaves the page visibility as
				// it was.
				if (visitList.isEmpty()) {
					visitLayout.setVisibility(View.GONE);
					visitNoNetView.setVisibility(View.GONE);
					visitEmptyView.setVisibility(View.VISIBLE);
				} else {
					visitEmptyView.setVisibility(View.GONE);
					visitNoNetView.setVisibility(View.GONE);
					visitLayout.setVisibility(View.VISIBLE);
					visitAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * 在图表上选择某一点时，触发统计概览的变化。 概览所展示的数据是图表上从0到已选择的横坐标内的数据总和。
	 */
	private ChartSelectionListener selectionListener = new ChartSelectionListener() {

		@Override
		public void onPointSelected(int selectedIndex) {
			// Sums the first size - selectedIndex records; with 30 records and index 25, records 0
			// to 4 are summed.
			updateSalesSummary(salesList, salesList.size() - selectedIndex);
		}
	};

	private ChartSelectionListener visitChartListener = new ChartSelectionListener() {

		@Override
		public void onPointSelected(int selectedIndex) {
			updateVisitSummary(visitList, visitList.size() - selectedIndex);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the first two rows are the list headers
			if (position <= 1) {
				return;
			}
			// Page 0 is sales and page 1 visits, matching the order setupViews adds them.
			// Subtracting the two headers maps position 2 to index 0 of the filtered list, which
			// is the list backing the adapter.
			int currentPage = viewPager.getCurrentItem();
			if (currentPage == 0) {
				// sales detail
				startActivity(SalesDetailByDayActivity.createIntent(filteredSales.get(position - 2).getDate()));
			} else {
				// visit detail
				startActivity(VisitDetailByDayActivity.createIntent(filteredVisits.get(position - 2).getDate()));
			}
		}
	};

	@Override
	public boolean processMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; the menu view opens SalesListActivity.
		switch (v.getId()) {
		case R.id.backView:
			finish();
			break;
		case R.id.menuView:
			startActivity(new Intent(this, SalesListActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);
		inflater = LayoutInflater.from(this);
		// Registered before loadData so the responses to the requests sent there reach this
		// activity's handler.
		StatisticsManager.getInstance().setHandler(messageHandler);
		// Views must exist before loadData, whose offline branch and whose responses change their
		// visibility.
		setupViews();
		loadData();

		setPageName("销售量/访问量统计");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on return, because VisitDetailByDayActivity replaces the singleton's
		// handler in its onCreate.
		StatisticsManager.getInstance().setHandler(messageHandler);
	}

	/**
	 * 格式化金钱，保存两位小数。如果格式化失败，则返回原数值的字符串。
	 */
	private String formatMoney(double money) {
		// The pattern gives exactly two decimals, so 1234.567 becomes "1234.57" and 5 becomes
		// "5.00". On an exception the plain double string is returned instead.
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String result = null;
		try {
			result = decimalFormat.format(money);

		} catch (Exception e) {
			Logger.error("WD", "异常", e);
			result = String.valueOf(money);

		}
		return result;
	}

	/**
	 * 设置选中tab。0表示选中销售额，1表示选中访问量。
	 */
	void selectTab(int index) {
		// Any index other than 0 selects the visit tab. The selected tab gets black text and a
		// _sel background, the other white text and a _nor background.
		if (index == 0) {
			salesTabText.setTextColor(Color.parseColor("#000000"));
			visitTabText.setTextColor(Color.parseColor("#ffffff"));
			salesTabText.setBackgroundResource(R.drawable.nav_tab_left_sel);
			visitTabText.setBackgroundResource(R.drawable.nav_tab_right_nor);
		} else {
			salesTabText.setTextColor(Color.parseColor("#ffffff"));
			visitTabText.setTextColor(Color.parseColor("#000000"));
			salesTabText.setBackgroundResource(R.drawable.nav_tab_left_nor);
			visitTabText.setBackgroundResource(R.drawable.nav_tab_right_sel);
		}
	}

	/**
	 * Shrinks the text so that it fits into a third of the screen width.
	 */
	private void adjustTextSize(TextView textView) {
		// Width budget is a third of the screen minus 30 px; on a 720-px screen it is 210.
		int maxWidth = IMPlusApplication.getInstance().getScreenWidth() / 3 - 30;
		TextPaint textPaint = textView.getPaint();
		int contentWidth = (int) Layout.getDesiredWidth(textView.getText().toString(), 0,
				textView.getText().length(), textPaint);
		if (contentWidth > maxWidth) {
			// Scales half the current pixel size by budget over content width and passes the
			// integer to setTextSize, which reads it in sp. For content 300 and size 40 px: 210 /
			// 300 × 20 = 14. Text that already fits is left unchanged.
			textView.setTextSize((int) (maxWidth / (float) contentWidth * (int) (textView.getTextSize() / 2)));
		}
	}

	/**
	 * 更新销售额统计数据，如销售额、订单、佣金
	 * 
	 * @param sales
	 * @param endIndex
	 *            结束位置，结束位置的下标等于长度len。
	 */
	private void updateSalesSummary(List<MySalesByDay> sales, int endIndex) {
		// Sums the first endIndex records in list order; endIndex must not exceed sales.size(),
		// and 0 shows zeros. Money totals get a ￥ prefix, and only the two money fields are shrunk
		// to fit.
		double incomeSummary = 0;
		double sumSummary = 0;
		int orderSummary = 0;
		for (int i = 0; i < endIndex; i++) {
			incomeSummary += sales.get(i).getIncome();
			sumSummary += sales.get(i).getSale();
			orderSummary += sales.get(i).getOrder();
		}
		incomeText.setText("￥" + formatMoney(incomeSummary));
		salesAmountText.setText("￥" + formatMoney(sumSummary));
		orderCountText.setText(String.valueOf(orderSummary));
		adjustTextSize(incomeText);
		adjustTextSize(salesAmountText);
	}

	/**
	 * 更新访问量统计数据，如店铺访问量、商品访问量、促销访问量
	 * 
	 * @param visits
	 * @param endIndex
	 *            结束位置，结束位置的下标从0开始，等于长度len。
	 */
	final void updateVisitSummary(List<MyVisitByDay> visits, int endIndex) {
		// Same prefix sum as the sales summary but with int counters; endIndex must not exceed
		// visits.size().
		int storePvSummary = 0;
		int goodsPvSummary = 0;
		int adPvSummary = 0;
		for (int i = 0; i < endIndex; i++) {
			storePvSummary += visits.get(i).getStorePV();
			goodsPvSummary += visits.get(i).getGoodsPV();
			adPvSummary += visits.get(i).getAdPV();
		}
		storePvText.setText(String.valueOf(storePvSummary));
		productPvText.setText(String.valueOf(goodsPvSummary));
		advPvText.setText(String.valueOf(adPvSummary));
	}

	private void setupViews() {
		findViewById(R.id.backView).setOnClickListener(this);
		findViewById(R.id.menuView).setOnClickListener(this);

		salesTabText = (TextView) findViewById(R.id.menuTabTxt1);
		salesTabText.setOnClickListener(new TabClickListener(this, 0));
		visitTabText = (TextView) findViewById(R.id.menuTabTxt2);
		visitTabText.setOnClickListener(new TabClickListener(this, 1));

		// The order pages are added here defines the indices used by selectTab, the tab listeners
		// and the item click listener: 0 for sales, 1 for visits.
		viewPager = (StatisticsViewPager) findViewById(R.id.viewPager);
		pageViews = new ArrayList<View>();
		pageViews.add(createSalesView());
		pageViews.add(createVisitView());
		viewPager.setAdapter(new StatisticsPagerAdapter(this, pageViews));
		viewPager.setCurrentItem(0);
		selectTab(0);
	}

	/**
	 * create sales view
	 */
	private View createSalesView() {
		// Created only if null and then handed to this page, so the handler and listeners keep
		// working on these same instances.
		if (salesList == null) {
			salesList = new ArrayList<MySalesByDay>();
		}
		if (filteredSales == null) {
			filteredSales = new ArrayList<MySalesByDay>();
		}
		View salesView = inflater.inflate(R.layout.layout_statistics_sales, null);
		salesHeadAnchor = salesView.findViewById(R.id.salesListViewHeadView);
		salesLayout = salesView.findViewById(R.id.layout_sales);
		// Hidden until a response chooses between data, empty and no-network views; INVISIBLE
		// still keeps its space in the layout.
		salesLayout.setVisibility(View.INVISIBLE);
		salesListView = (ListView) salesView.findViewById(R.id.salesListView);
		salesEmptyView = salesView.findViewById(R.id.empty);
		salesNoNetView = salesView.findViewById(R.id.noNet);
		salesHeadView = inflater.inflate(R.layout.layout_statistics_sales_head, null);
		salesAmountText = (TextView) salesHeadView.findViewById(R.id.salesAmountByDayTv);
		orderCountText = (TextView) salesHeadView.findViewById(R.id.orderCountByDayTv);
		incomeText = (TextView) salesHeadView.findViewById(R.id.commissionIncomeByDayTv);
		salesChart = (SingleLineChart) salesHeadView.findViewById(R.id.lineChartView);
		salesChart.setListener(selectionListener);

		salesListHeadView = inflater.inflate(R.layout.layout_statistics_sales_listview_head, null);
		// The chart and summary header comes first and the column header second, giving list
		// positions 0 and 1 that the item click listener skips. Both are added before setAdapter.
		salesListView.addHeaderView(salesHeadView);
		salesListView.addHeaderView(salesListHeadView);
		// filteredSales is the instance that filterRecords refills before notifyDataSetChanged.
		salesAdapter = new DayStatisticsAdapter(this, this,
				filteredSales);
		salesListView.setAdapter(salesAdapter);
		salesListView.setOnItemClickListener(itemClickListener);
		salesListView.setOnScrollListener(new HeadViewScrollListener(this, salesHeadAnchor));
		salesListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// while the chart is being dragged it receives the touch events
				if (salesChart.getTouchMode() == 1) {
					return salesChart.onTouchEvent(event);
				} else {
					return salesListView.onTouchEvent(event);
				}
			}
		});
		return salesView;
	}

	/**
	 * create visit view
	 */
	private View createVisitView() {
		if (visitList == null) {
			visitList = new ArrayList<MyVisitByDay>();
		}
		if (filteredVisits == null) {
			filteredVisits = new ArrayList<MyVisitByDay>();
		}
		View visitView = inflater.inflate(R.layout.layout_statistics_visit, null);
		visitListHeadView = visitView.findViewById(R.id.visitListViewHeadView);

		visitLayout = visitView.findViewById(R.id.layout_visit);

		visitLayout.setVisibility(View.INVISIBLE);

		visitListView = (ListView) visitView.findViewById(R.id.visitListView);
		visitEmptyView = visitView.findViewById(R.id.empty);
		visitNoNetView = visitView.findViewById(R.id.noNet);
		visitSummaryView = inflater.inflate(R.layout.layout_statistics_visit_head, null);
		storePvText = (TextView) visitSummaryView.findViewById(R.id.storeSharedByDayTv);
		productPvText = (TextView) visitSummaryView.findViewById(R.id.productSharedByDayTv);
		advPvText = (TextView) visitSummaryView.findViewById(R.id.advSharedByDayTv);
		visitChart = (MultiLineChart) visitSummaryView.findViewById(R.id.lineChartView);
		visitChart.setSelectListener(visitChartListener);

		visitListHeaderView = inflater.inflate(R.layout.layout_statistics_visit_listview_head, null);
		// Same header order as the sales page, so the click listener's offset of two holds here
		// too.
		visitListView.addHeaderView(visitSummaryView);
		visitListView.addHeaderView(visitListHeaderView);
		visitAdapter = new DayStatisticsAdapter(this, this,
				filteredVisits);
		visitListView.setAdapter(visitAdapter);
		visitListView.setOnItemClickListener(itemClickListener);
		visitListView.setOnScrollListener(new HeadViewScrollListener(this, visitListHeadView));
		visitListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// while the chart is being dragged it receives the touch events
				if (visitChart.getTouchMode() == 1) {
					return visitChart.onTouchEvent(event);
				} else {
					return visitListView.onTouchEvent(event);
				}
			}
		});
		return visitView;
	}

	private void loadData() {

		// Today's date is normalized and formatted as an eight-digit yyyyMMdd string. It is the
		// reference day for both requests.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date today = com.mivaro.mobile.util.DateUtils.normalizeDate(new Date());
		String todayStr = dateFormat.format(today);
		// Both requests use the same arguments and answer through messageHandler under one
		// spinner. Offline, no request is sent and each page shows its no-network view.
		if (NetworkUtils.isNetworkAvailable(this)) {
			showProgress("");
			StatisticsManager.getInstance().requestSalesStatistics(todayStr, "30");
			StatisticsManager.getInstance().requestVisitStatistics(todayStr, "30");
		} else {
			salesLayout.setVisibility(View.GONE);
			salesNoNetView.setVisibility(View.VISIBLE);
			visitLayout.setVisibility(View.GONE);
			visitNoNetView.setVisibility(View.VISIBLE);
		}
	}
}
