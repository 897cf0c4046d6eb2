/*
 * Runs a flash-sale screen: a horizontally scrolling grid of sessions above a paged, pull-to-load
 * product list whose header holds a countdown and a remind button. findViews builds the views and
 * sends the first goods request. Both request types are built on handler28, whose codes 942 to 945
 * restart the countdown, rebuild the session grid, pick the remind or countdown state and append
 * products. Choosing a session by tap or by a scroll that settles writes beginDate and
 * selectedStatus, resets page to 0 and requests goods again, so these fields are state shared by
 * the grid, the handler and the requests. Weibo share callbacks go to the goods adapter's share
 * manager.
 */
package com.mivaro.mobile.microshop.ui.visit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.PocketAttractBean;
import com.mivaro.mobile.microshop.entity.PocketBean;
import com.mivaro.mobile.microshop.entity.PocketGoodsBean;
import com.mivaro.mobile.microshop.request.pocket.PocketGoodsRequest;
import com.mivaro.mobile.microshop.request.pocket.PocketRemindRequest;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class PocketGrabActivity extends BaseStoreActivity implements
		com.sina.weibo.sdk.api.share.IWeiboHandler.Response {
	private LayoutInflater inflater;
	List<PocketGoodsBean> goodsList;
	private GridView sessionGrid;
	private View chooseBackgroundView;
	HorizontalScrollView scrollView;
	PocketSessionAdapter sessionAdapter;
	List<PocketAttractBean> sessionList;
	PocketGoodsAdapter shareHelper;
	PullToRefreshListView productList;
	TextView countdownView;
	Button remindButton;
	TextView waitRemindView;
	String beginDate = "";// 场次请求时间
	/**
	 * Status of the chosen session; 1 means not started and shows the remind controls, and any
	 * other value is handled as running.
	 */
	int selectedStatus = 2;
	String countdownLabel = "距离本场结束:";
	/**
	 * Next page to request; it is raised only after a full page of 10 arrives.
	 */
	int page = 0;
	EmptyView emptyView;
	private PocketGoodsRequest goodsRequest;
	PocketBean pocketData;
	PocketCountDownTimer countDownTimer;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the share manager's authorization flow uses activity results here.
		if (shareHelper.getShareManager() != null
				&& shareHelper.getShareManager().getAuthHandler() != null) {
			shareHelper.getShareManager().getAuthHandler().authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
		if (baseResponse != null) {
			// Codes other than 0, 1 and 2 show nothing.
			switch (baseResponse.errCode) {
			case 0:
				Toast.makeText(PocketGrabActivity.this,
						R.string.weibosdk_demo_toast_share_success,
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(PocketGrabActivity.this,
						R.string.weibosdk_demo_toast_share_canceled,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(
						PocketGrabActivity.this,
						getString(R.string.weibosdk_demo_toast_share_failed)
								+ "Error Message: " + baseResponse.errMsg,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (shareHelper.getShareManager() != null) {
			// Passes this activity as the response handler, so the SDK reports the share result
			// through onResponse.
			shareHelper.getShareManager().getShareApi().handleWeiboResponse(intent, this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pocket_grab);
		// These are static fields, so this overwrites whatever page code the previous screen left
		// there.
		AccountManager.pageCode = "SP_004";
		AccountManager.pageParam = "&";
		AccountManager.pageExtra = "&";

	}

	Handler handler28 = new Handler() {
		public void handleMessage(Message msg) {
			// Progress is hidden for every code, including replies to the remind request.
			hideProgress();
			switch (msg.what) {
			case 942:

				pocketData = (PocketBean) msg.obj;
				if (countDownTimer != null) {
					// Cancelling first keeps an old timer from ticking next to the new one.
					countDownTimer.cancel();
				}
				if (pocketData != null) {
					boolean flag = true;
					if (pocketData.getSurplusTime() > 0) {
						// Surplus time is in seconds; for example 90 gives a 90000 ms timer
						// ticking every 1000 ms.
						countDownTimer = new PocketCountDownTimer(
								PocketGrabActivity.this,
								pocketData.getSurplusTime() * 1000, 1000);
						countDownTimer.start();
					} else if (pocketData.getSurplusTime() < 0) {
						// A negative surplus refetches page 0 with beginDate cleared and no
						// progress dialog; flag false skips rendering this reply. A surplus of
						// exactly 0 starts no timer but still renders.
						page = 0;
						beginDate = "";
						requestGoods(page, false);
						flag = false;
					}
					if (flag) {
						if (pocketData.getSessionList() != null
								&& pocketData.getSessionList().size() > 0) {
							sessionList.clear();
							sessionList = pocketData.getSessionList();
							setupGridView();
							// Grid positions run two ahead of session indexes because of two
							// padding columns; for example, if the second session has status 2,
							// selectedIndex becomes 3.
							for (int i = 0; i < sessionList.size(); i++) {
								if (2 == sessionList.get(i).getStatus()) {
									selectedIndex = 2 + i;
									break;
								}
							}
						}

						productList.onRefreshComplete();
						boolean reset = false;
						if (pocketData.getCommoidtys() != null) {
							// Page 0 is a fresh load for the chosen session, so the list is
							// replaced, not appended to.
							if (page == 0) {
								goodsList.clear();
								reset = true;
								// This reads the session at selectedIndex - 2 only when
								// selectedIndex is a session position within the list.
								if (selectedIndex >= 2
										&& selectedIndex - 2 < sessionList.size()
										&& 1 == sessionList.get(selectedIndex - 2)
										.getStatus()) {
									countdownLabel = "距离本场开始:";
									// The remind flag is kept per beginDate in ClientConfig slot
									// 32; case 944 writes "1".
									if (ClientConfig
											.getString(32,
													"pocket_remind" + beginDate,
													"0").equals("1")) {
										waitRemindView.setVisibility(View.VISIBLE);
										remindButton.setVisibility(View.GONE);
									} else {
										waitRemindView.setVisibility(View.GONE);
										remindButton
												.setVisibility(View.VISIBLE);
									}
								} else {
									waitRemindView.setVisibility(View.GONE);
									remindButton.setVisibility(View.GONE);
									countdownLabel = "距离本场结束:";
								}
							}
							int commodityTemp = pocketData.getCommoidtys()
									.size();
							// Fewer than 10 items marks the last page and turns off loading; 10
							// items leaves pull-from-end on and moves page from 0 to 1.
							if (commodityTemp < 10) {
								productList
										.setMode(PullToRefreshBase.Mode.DISABLED);
							} else {
								productList
										.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								page++;
							}
							goodsList.addAll(pocketData.getCommoidtys());
							if (goodsList.size() > 0) {
								emptyView.setVisibility(View.GONE);
								productList.setVisibility(View.VISIBLE);
								shareHelper.setData(goodsList, selectedStatus);
								shareHelper.notifyDataSetChanged();
								// Only a fresh load jumps back to the top; appended pages keep the
								// scroll position.
								if (reset) {
									productList.setSelection(0);
								}
							} else {
								showEmptyState();// 没有商品，显示无数据空布局
							}
						} else {
							// A null product list also ends paging.
							productList.setMode(PullToRefreshBase.Mode.DISABLED);
							showEmptyState();// 没有商品数据
						}

					}

				}
				break;
			case 943:// 请求数据失败
				showEmptyState();
				// A new Bundle holds no keys, so the fallback text is what is shown.
				Bundle msgData = new Bundle();
				String error_msg = msgData.getString("error_msg",
						"老板，情况有点复杂，请稍后再试…");
				Toast.makeText(PocketGrabActivity.this, error_msg,
						Toast.LENGTH_SHORT).show();

				break;
			case 944:// 提醒
				// Saving the flag keeps the waiting label when this session is chosen again.
				ClientConfig.setValue(32, "pocket_remind" + beginDate, "1");
				waitRemindView.setVisibility(View.VISIBLE);
				remindButton.setVisibility(View.GONE);
				break;
			case 945:// 请求数据失败
				// A failed remind only shows a toast; the buttons stay as they were.
				msgData = new Bundle();
				error_msg = msgData.getString("error_msg",
						"老板，情况有点复杂，请稍后再试…");
				Toast.makeText(PocketGrabActivity.this, error_msg,
						Toast.LENGTH_SHORT).show();

				break;

			}

		};
	};

	/**
	 * Sends beginDate, the page as a string and a fixed page size of 10, the same size the handler
	 * tests against.
	 */
	void requestGoods(int pager, boolean isShowProgress) {
		if (isShowProgress) {
			showProgress("");
			// The request object is only created on a call that shows progress, so the first call
			// must pass true; findViews does.
			if (goodsRequest == null) {
				goodsRequest = new PocketGoodsRequest(handler28);
			}
		}
		goodsRequest.request(beginDate, pager + "", 10 + "");

	}

	/**
	 * Rebuilds the session grid for the current sessionList and attaches the tap, scroll-snap and
	 * initial-selection behaviour.
	 */
	final void setupGridView() {
		sessionAdapter = new PocketSessionAdapter(this, sessionList);
		sessionGrid.setAdapter(sessionAdapter);
		// Five columns fill the display; with a 1080 px width each column is 216 px, and 3
		// sessions give 7 columns and a 1512 px grid.
		itemWidth = getWindowManager().getDefaultDisplay().getWidth() / 5;
		int num = sessionList.size() + 4;
		int gridWidth = itemWidth * num;
		int columnWidth = itemWidth;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				gridWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		sessionGrid.setLayoutParams(layoutParams); // 设置GRID布局参数
		sessionGrid.setColumnWidth(columnWidth);
		sessionGrid.setStretchMode(GridView.NO_STRETCH);
		sessionGrid.setNumColumns(num);

		RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(
				columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		// The highlight box is one column wide and centred; with scrollX at k columns, the centre
		// of five visible columns is position k+2, the session at index k.
		boxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		chooseBackgroundView.setLayoutParams(boxParams);
		sessionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The indexes change even for a padding position, but only positions 2 to size+1
				// select a session.
				previousIndex = selectedIndex;
				selectedIndex = position;
				if (previousIndex != selectedIndex) {
					if (position > 1 && position < (sessionList.size() + 2)) {
						int contentWidth = position - 2;
						// Scrolling by position-2 columns brings the tapped session under the
						// centred highlight.
						scrollView.smoothScrollTo(itemWidth * contentWidth, 0);
						for (int i = 0; i < sessionList.size(); i++) {
							if (i == position - 2) {
								sessionList.get(i).setChoose(true);
								beginDate = sessionList.get(i).getBeginDate();
								selectedStatus = sessionList.get(i).getStatus();
							} else {
								sessionList.get(i).setChoose(false);

							}
						}
						if (selectedStatus == 1) {
							countdownLabel = "距离本场开始:";
							if (ClientConfig.getString(32,
									"pocket_remind" + beginDate, "0").equals(
											"1")) {
								waitRemindView.setVisibility(View.VISIBLE);
								remindButton.setVisibility(View.GONE);
							} else {
								waitRemindView.setVisibility(View.GONE);
								remindButton.setVisibility(View.VISIBLE);
							}
						} else {
							waitRemindView.setVisibility(View.GONE);
							remindButton.setVisibility(View.GONE);
							countdownLabel = "距离本场结束:";
						}
						sessionAdapter.notifyDataSetChanged();
						page = 0;
						requestGoods(page, true);
					}

				}
			}
		});
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			int lastX = 0;
			// Private message code that marks this listener's polling messages.
			int _msgWhat = -56522;

			// 每毫秒检查一次滚动位置，停止后吸附到最近的场次
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View v = (View) msg.obj;
					if (msg.what == _msgWhat) {
						// An unchanged scrollX since the last check means the scroll has settled.
						if (lastX == v.getScrollX()) {
							int nowX = lastX / itemWidth;
							// Rounds to the nearest column; with 216 px columns and scrollX 350,
							// 350/216 is 1 with remainder 134, above 108, so nowX is 2 and
							// selectedIndex becomes 4.
							if (lastX % itemWidth > itemWidth / 2) {
								nowX = nowX + 1;
							}
							previousIndex = selectedIndex;
							selectedIndex = nowX + 2;
							if (previousIndex != selectedIndex) {
								scrollView.smoothScrollTo(itemWidth * nowX, 0);
								for (int i = 0; i < sessionList.size(); i++) {
									if (i == nowX) {
										sessionList.get(i).setChoose(true);
										beginDate = sessionList.get(i)
												.getBeginDate();
										selectedStatus = sessionList.get(i)
												.getStatus();
									} else {
										sessionList.get(i).setChoose(false);

									}
								}
								if (selectedStatus == 1) {
									countdownLabel = "距离本场开始:";
									if (ClientConfig.getString(32, "pocket_remind"
											+ beginDate, "0").equals("1")) {
										waitRemindView
												.setVisibility(View.VISIBLE);
										remindButton.setVisibility(View.GONE);
									} else {
										waitRemindView.setVisibility(View.GONE);
										remindButton
												.setVisibility(View.VISIBLE);
									}
								} else {
									waitRemindView.setVisibility(View.GONE);
									remindButton.setVisibility(View.GONE);
									countdownLabel = "距离本场结束:";
								}
								sessionAdapter.notifyDataSetChanged();
								page = 0;
								requestGoods(page, true);
							} else {
								scrollView.smoothScrollTo(nowX * itemWidth, 0);
							}

						} else {
							// Still moving, so poll again after 1 ms and keep the new position for
							// the next comparison.
							handler.sendMessageDelayed(handler.obtainMessage(
									_msgWhat, v), 1);
							lastX = v.getScrollX();
						}
					}
				};
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:

					// A 5 ms delay lets a fling start before the first check.
					handler.sendMessageDelayed(
							handler.obtainMessage(_msgWhat, v), 5);

					break;
				}
				// Returning false lets the scroll view handle the touch itself.
				return false;
			}
		});
		// Runs 300 ms later on a new Handler and centres the running session without requesting
		// goods or changing selectedIndex.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				int nowX = 0;
				for (int i = 0; i < sessionList.size(); i++) {
					// The loop does not break, so if several sessions have status 2 the last one
					// is chosen.
					if (sessionList.get(i).getStatus()==2) {
						sessionList.get(i).setChoose(true);
						beginDate = sessionList.get(i).getBeginDate();
						selectedStatus = sessionList.get(i).getStatus();
						nowX = i;
					} else {
						sessionList.get(i).setChoose(false);

					}

				}
				scrollView.smoothScrollTo(nowX * itemWidth, 0);
				sessionAdapter.notifyDataSetChanged();

			}
		}, 300);
	}

	/**
	 * One column's width in pixels, set in setupGridView; the snap logic divides by it.
	 */
	int itemWidth;
	int previousIndex = 0;
	/**
	 * Grid position of the chosen session, which is its session index plus 2.
	 */
	int selectedIndex = 0;

	/**
	 * Swaps the product list for an empty placeholder with the no-product text.
	 */
	final void showEmptyState() {
		emptyView.setEmptyImage(R.drawable.img_no_message);
		emptyView.setEmptyText(getString(R.string.no_product_data));
		emptyView.setEmptyDesc("");
		emptyView.setVisibility(View.VISIBLE);
		productList.setVisibility(View.GONE);

	}

	@Override
	protected void findViews() {
		super.findViews();
		setTitle2("掌上抢");
		hideMenu();
		emptyView = (EmptyView) findViewById(R.id.no_data_image);

		sessionGrid = (GridView) findViewById(R.id.gvPocket);
		chooseBackgroundView = findViewById(R.id.bgChoose);
		scrollView = (HorizontalScrollView) findViewById(R.id.hsorll);
		// Both lists are created here before any request, and handler28 clears and fills them.
		sessionList = new ArrayList<PocketAttractBean>();
		goodsList = new ArrayList<PocketGoodsBean>();
		shareHelper = new PocketGoodsAdapter(PocketGrabActivity.this);
		productList = (PullToRefreshListView) findViewById(R.id.gv_pocket_product);
		productList.setMode(PullToRefreshBase.Mode.DISABLED);
		productList
				.setOnRefreshListener(new PocketRefreshListener(PocketGrabActivity.this));
		inflater = LayoutInflater.from(PocketGrabActivity.this);
		View headerView = inflater.inflate(R.layout.view_pocket_header, null);
		countdownView = (TextView) headerView.findViewById(R.id.tvCountdown);
		remindButton = (Button) headerView.findViewById(R.id.btnStartRemind);
		waitRemindView = (TextView) headerView.findViewById(R.id.waitRemind);
		remindButton.setOnClickListener(remindClickListener);
		// The header is added before setAdapter, which older ListView versions require.
		productList.getRefreshableView().addHeaderView(headerView);
		productList.setAdapter(shareHelper);
		// Passing true creates goodsRequest, which later silent refetches reuse.
		requestGoods(page, true);
	}

	View.OnClickListener remindClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btnStartRemind:
				showProgress("");
				// The reply comes back to handler28 as 944 or 945 and also hides the progress
				// shown here.
				new PocketRemindRequest(
						handler28).request(beginDate);
				break;

			}
		}
	};

}
