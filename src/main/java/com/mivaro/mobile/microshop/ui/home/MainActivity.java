/*
 * Home screen of the shop app: it shows this month's and yesterday's earnings, a six-cell
 * navigation grid and a title bar, and it opens the other screens from them. onCreate registers
 * handler with AppExitManager and EarningsRepository and builds the views. It then shows cached
 * earnings from ClientConfig and asks for fresh data when the network is up. The replies come back
 * as messages to handler, which formats them through showEarnings. processMessage reacts to
 * message codes by reloading earnings with EarningsTask or by logging in again with stored
 * credentials, and onResume reloads earnings whenever a user id is known.
 */
package com.mivaro.mobile.microshop.ui.home;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.communication.ConnectionManager;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.control.connection.ConnectionController;
import com.mivaro.mobile.im.clerk.ui.FrameActivity;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.manager.CommodityRepository;
import com.mivaro.mobile.microshop.manager.EarningsRepository;
import com.mivaro.mobile.microshop.manager.AppExitManager;
import com.mivaro.mobile.microshop.manager.LoginManager;
import com.mivaro.mobile.microshop.ui.advert.AdvertAddActivity;
import com.mivaro.mobile.microshop.ui.mystore.StoreDetailActivity;
import com.mivaro.mobile.microshop.ui.product.ChoiceGoodsActivity;
import com.mivaro.mobile.microshop.ui.product.DisMarketProductActivity;
import com.mivaro.mobile.microshop.ui.settings.SettingsActivity;
import com.mivaro.mobile.microshop.ui.statistics.StatisticsActivity;
import com.mivaro.mobile.push.log.PushLog;
import com.mivaro.mobile.util.NetworkUtils;
import com.mivaro.tracker.ActivityTracker;

import java.text.DecimalFormat;

public class MainActivity extends ImBaseActivity implements View.OnClickListener {

	/**
	 * 栏目数组
	 */
	String[] menuTitles = { "我的微店", "分销市场", "广告推广", "精选商品", "客户管理", "数据统计" };

	/**
	 * 当前月收益
	 */
	private TextView currentMonthEarning;
	/**
	 * 昨日收益
	 */
	private TextView yesterdayEarning;

	private GridView navigationGrid;

	NavigationAdapter navigationAdapter;

	int[] menuIcons = { R.drawable.wd_mine, R.drawable.wd_fx,
			R.drawable.wd_ad, R.drawable.wd_jx, R.drawable.wd_settings,
			R.drawable.wd_tj };

	private LinearLayout earningLayout;
	private Animation slideDownAnimation;

	/**
	 * Receives the replies of EarningsRepository and AppExitManager on the thread that created
	 * this activity; cases 815, 816 and 817 read a Bundle from msg.obj, so senders must put one
	 * there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Fresh earnings arrive as two doubles under instantProfit and yestedayProfit, the
			// second key spelled as the sender writes it; a missing key reads as 0.0 from the
			// Bundle.
			case 815:
				double instantProfit = ((Bundle) msg.obj)
						.getDouble("instantProfit");
				double yestedayProfit = ((Bundle) msg.obj)
						.getDouble("yestedayProfit");
				showEarnings(instantProfit, yestedayProfit);
				break;
			case 816:
				String errorMsg = ((Bundle) msg.obj).getString("error_msg");
				showToast((CharSequence) errorMsg);
				break;
			// Case 817 ends the progress indicator and passes the Bundle to checkForUpdate with
			// false as its second argument; 818 only ends the progress, and 819 also tells the
			// user the update download failed.
			case 817:
				hideProgress();
				checkForUpdate((Bundle) msg.obj, false);
				break;
			case 818:
				hideProgress();
				break;
			case 819:
				hideProgress();
				showToast((CharSequence) "下载更新失败，请重试！");
				break;
			default:
				break;
			}
		}
	};

	/** The login answers of the automatic login go to processMessage, like the pushed messages. */
	private final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processMessage(msg);
		}
	};

	/** Lays a guide over the page until it is tapped. */
	private void showMaskView(final View mask) {
		addContentView(mask, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((android.view.ViewGroup) mask.getParent()).removeView(mask);
			}
		});
	}

	/**
	 * 显示收益情况
	 */
	private void showEarnings(double currentMonthTotal, double yesterdayTotal) {
		// The pattern always gives two decimals, so 1234.5 shows as 1234.50 and 0 as 0.00.
		DecimalFormat df = new DecimalFormat("0.00");
		currentMonthEarning.setText(df.format(currentMonthTotal));
		yesterdayEarning.setText(df.format(yesterdayTotal));
	}

	private void initViews() {
		// Title bar setup: the back button is hidden, and the right-hand menu button shows a
		// settings icon and opens SettingsActivity through onClick.
		findViewById(R.id.backView).setVisibility(View.GONE);
		findViewById(R.id.menuView).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.menuIv))
				.setImageResource(R.drawable.icon_title_setting);
		findViewById(R.id.menuView).setOnClickListener(this);
		((TextView) findViewById(R.id.titleTv)).setText("星禾微店");
		findViewById(R.id.incomeLayout).setOnClickListener(this);
		findViewById(R.id.rankstoreLayout).setOnClickListener(this);

		earningLayout = (LinearLayout) findViewById(R.id.earningLayout);
		yesterdayEarning = (TextView) findViewById(R.id.yesterdayEarningTv);
		currentMonthEarning = (TextView) findViewById(R.id.currentMonthEarningTv);

		// Grid taps go to itemClickListener, which maps the cell position to a screen.
		navigationGrid = (GridView) findViewById(R.id.navigationGV);
		navigationAdapter = new NavigationAdapter(MainActivity.this);
		navigationGrid.setAdapter(navigationAdapter);
		navigationGrid.setOnItemClickListener(itemClickListener);

		// initViews runs from onCreate, so the guide mask is laid over the page each time this
		// activity is created.
		showMaskView(getLayoutInflater().inflate(R.layout.layout_mask_main, null));

		startSlideDownAnimation();
	}

	/**
	 * 加载收益信息
	 */
	private void loadEarnings() {
		// Remembers which screen launched this one from the from extra; syncData reads it, so this
		// must run first, and without extras sourceActivity stays null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			sourceActivity = bundle.getString("from", "");
		}
		// Shows the last cached figures at once, before any network reply, with 0.0 passed as the
		// default for each value.
		String strCurrentMonth = ClientConfig.getString(32,
				"currentmonth_earning", "0.0");
		String strYesterday = ClientConfig.getString(32, "yesterday_earning",
				"0.0");
		showEarnings(Double.valueOf(strCurrentMonth),
				Double.valueOf(strYesterday));
	}

	/**
	 * Null unless the launching Intent had extras; the checks in syncData put the literal first,
	 * so a null value just fails them.
	 */
	private String sourceActivity;

	/**
	 * 同步数据
	 */
	private void syncData() {
		// Without a network only a toast is shown, and the cached earnings stay on screen.
		if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
			EarningsRepository.getInstance().requestEarnings();
			AppExitManager.getInstance().start();
			// The commodity list is refreshed only when this screen was opened from one of these
			// three screens, as named in the from extra.
			if ("StaffAuthActivity".equals(sourceActivity)
					|| "CommissionAuthActivity".equals(sourceActivity)
					|| "StoreTempletsActivity".equals(sourceActivity)) {
				CommodityRepository.getInstance().refresh();
			}
		} else {
			showToastRes(R.string.please_check_your_network);
		}
	}

	private void startSlideDownAnimation() {
		slideDownAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_down_in);
		// fillAfter keeps the earnings panel at its end position after the 750 ms slide instead of
		// letting it jump back.
		slideDownAnimation.setDuration(750);
		slideDownAnimation.setFillAfter(true);
		earningLayout.startAnimation(slideDownAnimation);
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		String account = ClientConfig.getString(16, "accountName", "");
		String password = ClientConfig.getString(16, "accountPWD", "");
		// Both stored credentials must be non-empty, otherwise no login is attempted.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			// The handler is set before login so that the login answer reaches processMessage
			// through messageHandler.
			LoginManager.getInstance().setHandler(messageHandler);
			LoginManager.getInstance().login(account, password, "", "");
		}
	}

	@Override
	public boolean processMessage(Message msg) {
		// Returns false in every case.
		switch (msg.what) {
		case 791:
			// Code 791 drops the connection and stops the connection controller.
			ConnectionManager.getInstance().disconnect();
			ConnectionController.getInstance().stop();
			break;
		case 1027:
		case 1028:
		case 1029:
		case 1066:
			// Any of these four codes reloads the earnings in the background.
			new EarningsTask(this).execute();
			break;

		case 1074:
			PushLog.info("lh", "鉴权失败自动登录中...");
			// Code 1074 writes a log line and logs in again with the stored account.
			autoLogin();
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * 退到后台而不结束页面
	 */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The handlers are registered before syncData so that replies to its requests reach
		// handler, and loadEarnings runs before syncData because syncData reads sourceActivity.
		AppExitManager.getInstance().setHandler(handler);
		EarningsRepository.getInstance().setHandler(handler);
		initViews();
		loadEarnings();
		syncData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.actionbar_personal, menu);
		menu.findItem(R.id.action_personal).setIcon(R.drawable.btn_title_more);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Any exception from the tracker is swallowed so that super.onDestroy still runs.
		try {
			ActivityTracker.onDestroy(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.incomeLayout:
			startActivity(new Intent(this, StatisticsActivity.class));
			overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
			break;
		
		case R.id.rankstoreLayout:
			startActivity(new Intent(this, StoreRankingActivity.class));
			break;
		case R.id.menuView:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_personal:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only a new Intent carrying a Parcelable Intent under the key intent is relaunched;
		// anything else leaves this screen as it is.
		if (intent.getExtras() == null) {
			return;
		}
		Intent pendingIntent = intent.getExtras().getParcelable("intent");
		if (pendingIntent != null && isOwnActivity(pendingIntent)) {
			// The URI read and write grant flags are cleared, so the wrapped Intent passes on no
			// URI permissions; this screen then finishes.
			pendingIntent.setFlags(pendingIntent.getFlags()
					& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
			startActivity(pendingIntent);
			finish();
		}
	}

	/**
	 * True only when the Intent resolves to an activity in this app's own package; an Intent that
	 * resolves to nothing gives false.
	 */
	private boolean isOwnActivity(Intent target) {
		ComponentName component = target.resolveActivity(getPackageManager());
		return component != null && getPackageName().equals(component.getPackageName());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int imStatus = ConnectionManager.getInstance().getState();
		// Connection state 2 resumes the connection controller.
		if (imStatus == 2) {
			ConnectionController.getInstance().resume();
		}
		String userId = AccountManager.getAccount().getUserId();
		// Earnings are reloaded only once a user id exists; posting to a new Handler delays
		// EarningsTask until the main thread has finished the current resume work.
		if (null != userId && !TextUtils.isEmpty(userId)) {
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					new EarningsTask(MainActivity.this).execute();
				}
			});
		}
	}
	
	/**
	 * Positions follow the grid order: 0 store detail, 1 distribution market with flag 0, 2 ad
	 * creation and 3 selected goods (both told the caller is MainActivity), 4 FrameActivity and 5
	 * statistics; each screen slides in from the right.
	 */
	private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				Intent intent = new Intent(MainActivity.this,
						StoreDetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
				break;
			case 1:
				Intent intent1 = new Intent(MainActivity.this,
						DisMarketProductActivity.class);
				intent1.putExtra("flag", 0);
				startActivity(intent1);
				overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
				break;
			case 2:
				Intent intent2 = new Intent(MainActivity.this,
						AdvertAddActivity.class);
				intent2.putExtra("activity", "MainActivity");
				startActivity(intent2);
				overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
				break;
			case 3:
				Intent intent3 = new Intent(MainActivity.this,
						ChoiceGoodsActivity.class);
				intent3.putExtra("activity", "MainActivity");
				startActivity(intent3);
				overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
				break;
			case 4:
				Intent intent4 = new Intent(MainActivity.this,
						FrameActivity.class);
				startActivity(intent4);
				overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
				break;
			case 5:
				Intent intent5 = new Intent(MainActivity.this,
						StatisticsActivity.class);
				startActivity(intent5);
				overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
				break;

			default:
				break;
			}
		}
	};
}
