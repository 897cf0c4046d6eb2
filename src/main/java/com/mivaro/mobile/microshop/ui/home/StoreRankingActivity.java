/*
 * Shows the user's store ranking and lets the user share it. The screen has a header with avatar,
 * rank, sales and the gap to the next tier, then a list and a two-column grid of ranked stores.
 * onCreate registers StoreRankingHandler with BrandRequestManager before requesting. The reply
 * reaches that handler, which sets rankingStore, calls updateRankingText and fills the views.
 * shareRanking then reads rankingStore and the rewritten rankingDesc, so it relies on that reply
 * having been handled. Weibo share results come back through onNewIntent and onResponse, and
 * authorization results through onActivityResult.
 */
package com.mivaro.mobile.microshop.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.imageloader.BitmapIo;
import com.mivaro.mobile.imageloader.CircleImageView;
import com.mivaro.mobile.imageloader.ImageCache;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.RankingStore;
import com.mivaro.mobile.microshop.entity.RankingStoreInfo;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.SharePopupWindow;
import com.mivaro.mobile.util.Logger;
import com.mivaro.mobile.util.NetUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 页名: StoreRankingActivity Class Note：店铺排名
 */
public class StoreRankingActivity extends BaseStoreActivity implements
		View.OnClickListener, com.sina.weibo.sdk.api.share.IWeiboHandler.Response {

	CircleImageView avatarView;
	TextView differView, rankingView, salesView;
	
	private Button shareButton;
	private SharePopupWindow shareDialog;

	ListView listView;
	View emptyView, rankingLayout, topLayout;
	private View noNetView;

	/**
	 * Template with two slots, filled in place by updateRankingText with the target rank and the
	 * amount still missing.
	 */
	String rankingText = "销售额距第%s名，只差￥%s";
	/**
	 * Share sentence template with three slots: own rank, missing amount and target rank.
	 * updateRankingText overwrites it with the filled text or with a fixed sentence.
	 */
	private String rankingDesc = "我的微店全国排名第%s，还差%s元到第%s名，大家快来帮我买啊！";

	RankingStoreAdapter rankingAdapter;
	private Handler handler = new StoreRankingHandler(this);  
	
	RankingStore rankingStore;
	/**
	 * Decoded for sharing and released in onDestroy.
	 */
	private Bitmap headBitmap;

	/**
	 * 分享店铺排名
	 */
	private void shareRanking() {
		shareDialog = new SharePopupWindow(this, null, null, null, null);
		shareDialog.setShareTitle("排名分享");
		RankingStoreInfo rankingStoreInfo = rankingStore.getMyRankingStoreInfo();

		// 分享的链接url
		String url = AppContext.BASE_URL + "spread/shareRank/"
				+ AccountManager.getAccount().getStoreId() + ".htm";
		
		// Chooses the share avatar. A head URL naming an existing local file is decoded directly,
		// and any other non-empty value is read from the image cache's file for that URL. An empty
		// value falls back to the default avatar drawable.
		if (!TextUtils.isEmpty(rankingStoreInfo.getHeadUrl()) && new File(rankingStoreInfo.getHeadUrl()).exists()) {
			headBitmap = BitmapFactory.decodeFile(rankingStoreInfo.getHeadUrl());
		} else {
			if (!TextUtils.isEmpty(rankingStoreInfo.getHeadUrl())) {
				headBitmap = BitmapFactory.decodeFile(ImageCache.getCachedFilePath(rankingStoreInfo.getHeadUrl()));
			} else {
				headBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.avatar_defult_friends);
			}
		}
		
		// ----------以下参数分别为：文字、标题、链接、分享图片------------
		shareDialog.setShareContent(rankingDesc, rankingStore.getMyRankingStoreInfo().getStoreName(), url, headBitmap);	
		shareDialog.setSecondShareContent(rankingDesc, rankingStore.getMyRankingStoreInfo().getStoreName(), url, headBitmap);
		
		String sms = "", mail = "";
		// The head URL is passed as the only image entry.
		ArrayList<String> images = new ArrayList<String>();
		images.add(rankingStoreInfo.getHeadUrl());
		// Splits rankingDesc into a short sms part and a mail part, depending on which sentence
		// updateRankingText produced. Rank 1 sends the whole sentence as sms with empty mail. The
		// new-store sentence splits after its opening "我的微店开业啦！". A ranked sentence such as
		// "我的微店全国排名第15，还差5000.00元到第10名，…" gives sms "我的微店全国排名第15", and mail gets the text after
		// that first "，".
		if (rankingDesc.equals("我的微店全国排名第一！")) {
			sms = rankingDesc;
		} else if (rankingDesc.startsWith("我的微店开业啦！") && !rankingDesc.equals("我的微店开业啦！")) {
			sms = "我的微店开业啦！";
			mail = rankingDesc.substring(sms.length(), rankingDesc.length());
		} else {
			sms = rankingDesc.split("，")[0];
			mail = rankingDesc.substring(sms.length() + 1, rankingDesc.length());
		}
		shareDialog.setShareImageUrls(sms, mail, url, images);	
		// 参数为：父视图，对其方式，X坐标，Y坐标
		shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	/**
     * 更新排名文字
     */
	final void updateRankingText(String ranking, String mySale, String goalSale) {
		// A parse failure is logged and leaves the remaining values at 0. Parsing stops at the
		// first failure, so a bad mySale also leaves goalSale at 0, and a bad rank takes the
		// not-ranked branch.
		double sale2 = 0d;
		double saleLimit = 0d;
		int num = 0;
		try {
			num = Integer.parseInt(ranking);
			sale2 = Double.parseDouble(mySale);
			saleLimit = Double.parseDouble(goalSale);
		} catch (Exception e) {
			Logger.e("WD", "异常", e);
		}
    	double differ = saleLimit - sale2;
    	// The pattern always gives two decimals and at least one integer digit: 5000 gives
    	// "5000.00" and 0.5 gives "0.50".
    	String differStr = new DecimalFormat("######0.00").format(differ);
    	//排名格式：销售额距第19名，只差￥5000.00
        if (num == 0) {
        	rankingDesc = "我的微店开业啦！都是星河正品，大家快来逛逛吧~";
        	rankingText = "刚开业,目前没有排名";
        } else if(num == 1) {
        	rankingDesc = "我的微店全国排名第一！";
            rankingText = "全国排名第一";
        } else if (num >= 2 && num <=3) {
        	rankingText = String.format(rankingText, 1, differStr);
        	rankingDesc = String.format(rankingDesc, num, differStr, 1);
        } else if (num >= 4 && num <= 10) {
        	rankingText = String.format(rankingText, 3, differStr);
        	rankingDesc = String.format(rankingDesc, num, differStr, 3);
        } else if (num >= 11 && num <= 30) {
        	rankingText = String.format(rankingText, 10, differStr);
        	rankingDesc = String.format(rankingDesc, num, differStr, 10);
        } else if (num >= 31 && num <= 100) {
        	rankingText = String.format(rankingText, 30, differStr);
        	rankingDesc = String.format(rankingDesc, num, differStr, 30);
        } else if (num >= 101 && num <= 300) {
        	rankingText = String.format(rankingText, 100, differStr);
        	rankingDesc = String.format(rankingDesc, num, differStr, 100);
        } else if (num >= 301 && num <= 500) {
        	rankingText = String.format(rankingText, 300, differStr);
        	rankingDesc = String.format(rankingDesc, num, differStr, 300);
        } else if (num >= 501 && num <= 1000) {
        	rankingText = String.format(rankingText, 500, differStr);
        	rankingDesc = String.format(rankingDesc, num, differStr, 500);
        } else if (num >= 1001 && num <= 10000) {
        	rankingText = String.format(rankingText, 1000, differStr);
        	rankingDesc = String.format(rankingDesc, num, differStr, 1000);
        } else {
        	rankingText = String.format(rankingText, 10000, differStr);
        	rankingDesc = String.format(rankingDesc, num, differStr, 10000);
        }
    }
	
	// 初始化控件
	private void initHeaderView() {
		TextView titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("我的排名");
		
		// These views live in the inflated header layout, so they are looked up on headDivView
		// rather than on the activity; the handler fills them later.
		View headDivView = LayoutInflater.from(this).inflate(
				R.layout.my_rank_headview, null);
		rankingLayout = headDivView.findViewById(R.id.layout_ranking);
		topLayout = headDivView.findViewById(R.id.layout_top);
		avatarView = (CircleImageView) headDivView
				.findViewById(R.id.avatarIv);
		differView = (TextView) headDivView
				.findViewById(R.id.differValueTv);
		rankingView = (TextView) headDivView.findViewById(R.id.ranking_tv);
		salesView = (TextView) headDivView.findViewById(R.id.sales_tv);
		shareButton = (Button) headDivView.findViewById(R.id.rankShareBtn);
		shareButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview);
		// The header is added before any adapter is set on the list.
		listView.addHeaderView(headDivView);
		emptyView = findViewById(android.R.id.empty);
		noNetView = findViewById(R.id.noNet);
	}

	/**
	 * Without a network, no request is sent and the no-network view replaces both header sections.
	 */
	private void loadRankingData() {
		if (NetUtils.isNetworkAvailable(this)) {
			this.showProgress("");
			BrandRequestManager.getInstance().requestStoreRanking();
		} else {
			noNetView.setVisibility(View.VISIBLE);
			rankingLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
		}
	}

	private void onShareClicked() {
		if (NetUtils.isNetworkAvailable(this)) {
			shareRanking();
		} else {
			this.showToast(getString(R.string.please_check_your_network));
		}
	}
	
	@Override
	public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse response) {
		if (response != null) {
			// errCode 0, 1 and 2 show the success, cancel and failure toasts; the failure toast
			// also appends the SDK's message. Any other code shows nothing.
			switch (response.errCode) {
			case 0:
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + response.errMsg, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Forwards results to the share dialog's authorization handler, but only once a dialog
		// exists and has one.
		if (shareDialog != null && shareDialog.getAuthHandler() != null) {
			shareDialog.getAuthHandler().authorizeCallBack(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (shareDialog != null) {
			// Lets the Weibo share API parse the returned intent and report back through
			// onResponse on this activity.
			shareDialog.getShareApi().handleWeiboResponse(intent, this);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back uses the same slide-out animation as the other store screens.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rankShareBtn:
			onShareClicked();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rankingstore);
		// The handler must be registered on the singleton before loadRankingData issues the
		// request.
		BrandRequestManager.getInstance().setHandler(handler);
		initHeaderView();
		loadRankingData();
		setPageName("我的排名");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share avatar; headBitmap is still null if sharing never ran.
		BitmapIo.recycle(headBitmap);
	}
}
