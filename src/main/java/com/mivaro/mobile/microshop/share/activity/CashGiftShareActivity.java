/*
 * Fetches share data for the ID passed in the launching intent, shows the returned poster images
 * in a horizontal scaled gallery, and lets the user copy the description text or share or save the
 * centred poster. onCreate builds the views, starts the network request, then builds the overflow
 * menu. The request callback fills the image list the adapter reads and creates the clipboard and
 * share helpers. Until that callback arrives, every share or copy click does nothing beyond click
 * tracking. Share actions snapshot the centred poster into posterBitmap, which onDestroy recycles.
 */
package com.mivaro.mobile.microshop.share.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.popularize.controller.GalleryScaleHelper;
import com.mivaro.mobile.microshop.popularize.widget.SpeedRecyclerView;
import com.mivaro.mobile.microshop.share.adapter.ShareImageAdapter;
import com.mivaro.mobile.microshop.share.bean.ShareCashGiftBean;
import com.mivaro.mobile.microshop.share.manager.EditTextManager;
import com.mivaro.mobile.microshop.share.manager.ShareActionHandler;
import com.mivaro.mobile.microshop.share.task.ShareSgmTask;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class CashGiftShareActivity extends SuningActivity implements View.OnClickListener {
	/**
	 * Popup built by initMenu and shown from the menu icon; its item listener matches items by
	 * title.
	 */
	private MenuPopupWindow menuAdapter;
	private ImageView menuIcon;
	private SpeedRecyclerView imageRecyclerView;
	private EditText contentEdit;
	private Button copyButton;
	private TextView weixinText;
	private TextView circleText;
	private TextView copyLinkText;
	private TextView saveImgText;
	/**
	 * Stays null until the share data arrives; the null checks in onClick and copyToClipboard rely
	 * on that.
	 */
	private EditTextManager clipboardHelper;
	/**
	 * Also created only in the request callback, so every share branch checks it for null first.
	 */
	private ShareActionHandler shareHelper;
	private String shareId;
	private String description;
	/**
	 * Starts empty, so buildShareContent adds no link line until the response sets it to the
	 * returned URL.
	 */
	private String extraText = "";
	/**
	 * The same list instance is handed to ShareImageAdapter and filled in place by the callback,
	 * so it must not be reassigned after initViews.
	 */
	List<String> images;
	/**
	 * Refreshed by captureSelectedPoster from the gallery helper; the weixin branch then reads
	 * images at this index.
	 */
	private int selectedIndex = 0;
	private GalleryScaleHelper recyclerController;
	private ShareImageAdapter imageAdapter;
	private View shareWays;
	private TextView qqText;
	private TextView miniProgramText;
	private TextView weiboText;
	/**
	 * Last captured poster, kept so onDestroy can recycle it.
	 */
	private Bitmap posterBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The status bar style is applied before super.onCreate, when supported.
		if (StatusBarUtil2.isDarkModeSupported()) {
			StatusBarUtils.setDarkStatusBar(this,true);
			StatusBarUtil2.setDarkStatusBar(this, true);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_gift_share);
		// initViews must run before requestShareData because the callback writes into images,
		// imageAdapter, contentEdit and the share views created here.
		initViews();
		requestShareData();
		initMenu();
	}

	void initViews() {
		menuIcon = findViewById(R.id.icon_menu);
		menuIcon.setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.et_content);
		// Every edit of the content text logs a click event through the statistics helper.
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				CommodityDetail2 commodityDetail2 = new CommodityDetail2("", "", "");
				UnionStatisticsUtil.trackClick(commodityDetail2);
			}
		});

		copyButton = (Button) findViewById(R.id.btn_copy);
		copyButton.setOnClickListener(this);

		imageRecyclerView = (SpeedRecyclerView) findViewById(R.id.share_img_recyclerview);
		//分享方式
		shareWays = findViewById(R.id.share_ways);
		shareWays.setBackground(ResourceUtils.getDrawable(R.drawable.fragment_platform_gift_container_product_bg));

		weixinText = (TextView) findViewById(R.id.weixin);
		circleText = (TextView) findViewById(R.id.circle);
		copyLinkText = (TextView) findViewById(R.id.command);
		saveImgText = (TextView) findViewById(R.id.save_img);
		qqText = (TextView) findViewById(R.id.qq);
		miniProgramText = (TextView) findViewById(R.id.mini_program);
		weiboText = (TextView) findViewById(R.id.weibo);

		// The link, qq, mini program and weibo options are hidden; of these, only copyLinkText
		// still gets an icon and a click listener below.
		copyLinkText.setVisibility(View.GONE);
		qqText.setVisibility(View.GONE);
		miniProgramText.setVisibility(View.GONE);
		weiboText.setVisibility(View.GONE);

		View left_line = findViewById(R.id.left_line);
		View share_to = findViewById(R.id.share_to);
		View right_line = findViewById(R.id.right_line);

		// INVISIBLE rather than GONE keeps the space these three views take in the layout.
		left_line.setVisibility(View.INVISIBLE);
		share_to.setVisibility(View.INVISIBLE);
		right_line.setVisibility(View.INVISIBLE);

		copyLinkText.setText(R.string.microshop_copy_links_img);

		setTopIcon(R.mipmap.icon_share_wechat, weixinText);
		setTopIcon(R.mipmap.icon_share_wechat_circle, circleText);
		setTopIcon(R.mipmap.icon_share_copy_url, copyLinkText);
		setTopIcon(R.mipmap.icon_share_save_image, saveImgText);

		weixinText.setOnClickListener(this);
		circleText.setOnClickListener(this);
		copyLinkText.setOnClickListener(this);
		saveImgText.setOnClickListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				this,
				LinearLayoutManager.HORIZONTAL,
				false);

		imageRecyclerView.setLayoutManager(layoutManager);

		// Tracks which gallery item is centred; captureSelectedPoster later asks it for that
		// position to pick the poster to snapshot.
		recyclerController =
				new GalleryScaleHelper();
		recyclerController.setCurrentPosition(selectedIndex);
		recyclerController.attachToRecyclerView(imageRecyclerView);
		recyclerController.setSidePadding(12);
		recyclerController.setInnerPadding(70);
		images = new ArrayList<>();
		// The adapter gets the same list and helper, so items added later in the callback appear
		// after notifyDataSetChanged.
		imageAdapter = new ShareImageAdapter(this, images, recyclerController);
		imageRecyclerView.setAdapter(imageAdapter);
	}

	void requestShareData() {
		Intent intent = getIntent();
		// Without an intent no request is made and both helpers stay null, leaving only the back
		// and menu actions working.
		if (intent == null) {
			return;
		}
		shareId = intent.getStringExtra("platformSgmId");

		ShareSgmTask task = new ShareSgmTask();
		task.setPlatformSgmId(shareId);
		task.setId(144179);
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				// Failed results, missing data or data of another type are ignored silently, so
				// the screen keeps its empty gallery and null helpers.
				if (task == null || result == null || !result.isSuccess() || result.getData() == null || !(result.getData() instanceof ShareCashGiftBean) ) {
					return;
				}
				ShareCashGiftBean bean = (ShareCashGiftBean) result.getData();
				if (bean == null) {
					return;
				}
				extraText = bean.getHtmlUrl();
				description = bean.getShareDesc();

				List<String> reports = bean.getReports();
				// The QR content is set before the data change notice so each poster is bound with
				// its QR code; an empty reports list skips both steps.
				if (reports != null && reports.size() > 0) {
					imageAdapter.setQrContent(extraText);
					images.addAll(reports);
					imageAdapter.notifyDataSetChanged();
				}

				// Both helpers are created even when no images came back, which is why the weixin
				// branch also checks the list size.
				clipboardHelper = new EditTextManager(contentEdit, copyButton);
				clipboardHelper.setText(description);

				shareHelper = new ShareActionHandler.Builder(CashGiftShareActivity.this)
						.setWechatView(weixinText)
						.setWechatMomentsView(circleText)
						.setCopyLinkView(copyLinkText)
						.setSaveImageView(saveImgText)
						.build();
			}
		});

		task.execute();
	}

	//点击
	@Override
	public void onClick(View view) {
		// Each share branch logs its click before checking whether the helpers exist, so clicks
		// are tracked even before data arrives.
		switch (view.getId()) {
			case R.id.icon_back:
				finish();
				break;
			case R.id.icon_menu:
				// The popup is anchored to the menu icon and shifted by the 8dp and 44dp dimension
				// values converted to pixels.
				int xOffset = getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp);
				int vOffset = getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp);
				menuAdapter.show(this, menuIcon, xOffset, vOffset);
				break;
			case R.id.btn_copy:
				//埋点复制按钮
				CommodityDetail2 detail2 = new CommodityDetail2("", "", "");
				UnionStatisticsUtil.trackClick(detail2);

				if (clipboardHelper == null) {
					return;
				}
				// The centred toast appears only when the helper reports that the copy succeeded.
				if (clipboardHelper.copyToClipboard(this, buildShareContent())) {
					//复制到剪切板
					Toast toast = Toast.makeText(this, getString(R.string.activity_share_content_has_copy), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			case R.id.weixin:
				// Copies the text first, then shares the snapshot. Java evaluates arguments left
				// to right, so captureSelectedPoster refreshes selectedIndex before images.get
				// reads it.
				copyToClipboard(buildShareContent());
				CommodityDetail2 commodityDetail = new CommodityDetail2("", "", "");
				UnionStatisticsUtil.trackClick(commodityDetail);
				if (shareHelper != null && images != null && images.size() > 0) {
					shareHelper.shareSavedImage(captureSelectedPoster(), images.get(selectedIndex));
				}
				break;
			case R.id.circle:
				copyToClipboard(buildShareContent());
				CommodityDetail2 commodityDetail2 = new CommodityDetail2("", "", "");
				UnionStatisticsUtil.trackClick(commodityDetail2);
				// Unlike weixin, this branch does not check the image list; the snapshot can be
				// null when no gallery item view is laid out.
				if (shareHelper != null) {
					shareHelper.shareBitmapImage(captureSelectedPoster(), false);
				}
				break;
			case R.id.command:
				CommodityDetail2 commodityDetail10 = new CommodityDetail2("", "", "");
				UnionStatisticsUtil.trackClick(commodityDetail10);
				if (shareHelper == null) {
					break;
				}
				// Copies only the link, through the share helper, and shows the success toast
				// without checking a result.
				shareHelper.copyToClipboard(this, extraText);
				showToast(getString(R.string.cash_gift_share_copy_success));
				break;
			case R.id.save_img:
				CommodityDetail2 commodityDetail3 = new CommodityDetail2("", "", "");
				UnionStatisticsUtil.trackClick(commodityDetail3);
				if (shareHelper != null) {
					shareHelper.saveBitmap(captureSelectedPoster());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Skips the copy when the share data has not arrived yet.
	 */
	private void copyToClipboard(String buildShareContent) {
		if (clipboardHelper == null) {
			return;
		}
		clipboardHelper.copyToClipboard(this, buildShareContent);
	}

	/**
	 * The titles built here are compared again in menuItemClickListener, so both places must use
	 * the same string resources.
	 */
	private void initMenu() {
		int[] menuImages = {R.mipmap.icon_home, R.mipmap.icon_feedback};
		String[] menuTitles = {getString(R.string.home_tab), getString(R.string.act_about_score)};

		List<MenuPopwindowBean> menuDataList = new ArrayList<>();
		menuDataList.add(new MenuPopwindowBean(menuImages[0], menuTitles[0]));
		menuDataList.add(new MenuPopwindowBean(menuImages[1], menuTitles[1]));
		menuAdapter = new MenuPopupWindow(this, menuDataList);
		menuAdapter.setOnItemClickListener(menuItemClickListener);
	}

	/**
	 * Matches the tapped item by its title text; any other title is ignored and leaves the popup
	 * open.
	 */
	private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MenuPopwindowBean popwindowBean = (MenuPopwindowBean) parent.getAdapter().getItem(position);
			String itemName = popwindowBean.getName();

			if (TextUtils.equals(itemName, getString(R.string.home_tab))) {
				new IntentNavigator(CashGiftShareActivity.this)
						.goToHome();
				menuAdapter.hide();
			} else if (TextUtils.equals(itemName, getString(R.string.act_about_score))) {
				new IntentNavigator(CashGiftShareActivity.this)
						.goToFeedback();
				menuAdapter.hide();
			}
		}
	};

	/**
	 * Builds the description, then a newline and the link when one is set. For example,
	 * description "Gift" with extraText "u" gives "Gift\nu", and with no link it gives just
	 * "Gift".
	 */
	protected String buildShareContent() {
		StringBuilder sb = new StringBuilder();
		sb.append(description);
		if (!TextUtils.isEmpty(extraText)) {
			sb.append("\n");
			sb.append("");
			sb.append(extraText);
		}
		return sb.toString();
	}

	/**
	 * Same centred short toast as the copy button uses.
	 */
	private void showToast(String text){
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Returns null when the centred position has no attached view, for example before layout. The
	 * poster container in the item layout must stay a RelativeLayout for the cast.
	 */
	private Bitmap captureSelectedPoster() {
		selectedIndex = recyclerController.findCurrentPosition();
		RecyclerView.LayoutManager layoutManager = imageRecyclerView.getLayoutManager();
		View view = layoutManager.findViewByPosition(recyclerController.findCurrentPosition());
		if (view == null) {
			return null;
		}
		RelativeLayout viewById = (RelativeLayout) view.findViewById(R.id.cash_gift_share_select_img_poster_view);
		posterBitmap = captureView(viewById);
		return posterBitmap;
	}

	/**
	 * Measures with UNSPECIFIED specs so the view reports its natural size, then returns the
	 * bitmap from the view's drawing cache.
	 */
	public Bitmap captureView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}


	@Override
	public String getStatisticsTitle() {
		// Returns no title for the base class's statistics.
		return null;
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	/**
	 * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
	 * minimum size before placing it above the text.
	 */
	public void setTopIcon(final int resId, TextView textView) {
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * 页面数据统计--onpause
	 */
	@Override
	protected void onPause() {
		// Reports a resume and then a pause event, using the title and value of a
		// StatisticsPageBean built from empty fields.
		super.onPause();
		StatisticsPageBean statisticsPageBean = new StatisticsPageBean("", "", "");
		UnionStatisticsUtil.pagerOnResume(this);
		UnionStatisticsUtil.pagerOnPause(this,
				statisticsPageBean.getPageTitle(),
				"",
				statisticsPageBean.getPageValue(),
				"");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the last captured poster and drops the reference so it is not reused.
		if (posterBitmap != null){
			posterBitmap.recycle();
			posterBitmap = null;
		}
	}
}
