/*
 * Shows a paged list of ads for the store, lets the user add or remove one, and returns RESULT_OK
 * to the caller on leaving. onViewsReady either loads the list through AdApi or, when offline,
 * rebuilds it from the JSON that showAds caches in ClientConfig. Every request replies to
 * handler6, which passes list pages to onAdsLoaded and showAds, and passes add, label and delete
 * results to toggleAdState, showLabelDialog or a toast. addAd, loadAdDetail and removeAd record
 * selectedAd and selectedPosition before sending, because toggleAdState flips the flag on that row
 * when the reply arrives.
 */
package com.mivaro.mobile.microshop.ui.advert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.AdDetailInfo.AdBean;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.request.AdApi;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.EmptyView;
import com.mivaro.mobile.microshop.view.LabelDialog;
import com.mivaro.mobile.microshop.view.SharePopupWindow;
import com.mivaro.mobile.util.JsonUtil;
import com.mivaro.mobile.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门活动
 */
public class AdvertAddActivity extends BaseStoreActivity implements
        IWeiboHandler.Response {
    SharePopupWindow shareHelper;// 分享对话框
    PullToRefreshListView refreshListView;
    private ListView listView;
    private AdvertAdapter adAdapter;
    private List<AdBean> adList = new ArrayList<AdBean>();
    /**
     * Offset sent with the next list request; it grows by 10 each time a non-empty page arrives.
     */
    private int pageOffset = 0;
    private EmptyView emptyView;
    /**
     * Stays -1 until addAd, loadAdDetail or removeAd records the row that toggleAdState will
     * update.
     */
    private int selectedPosition = -1;
    /**
     * Read from the "activity" extra in onViewsReady, so it can be null; every comparison puts the
     * literal first.
     */
    private String source = "";
    private AdBean selectedAd;
    private String labelId;
    /**
     * Starts at 1 and stays 1 only when requestAds sees source "VisitFrament"; it picks the
     * empty-view wording and makes removeAd return early.
     */
    int pageType = 1;
    /**
     * Ad id handed to LabelDialog when the label reply arrives.
     */
    private String selectedAdId = "";

    boolean isResumed = true;

    /**
     * 获取本店的热门活动列表
     */
    final void requestAds() {
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(AdvertAddActivity.this);
        if (isNetworkAvailable) {
            showProgress("");
            // Any other caller asks for pageType 0. The change persists and also affects showEmpty
            // and removeAd.
            if (!"VisitFrament".equals(source)) {
                pageType = 0;
            }

            // AdApi is a singleton, so the handler is set again before each request to route the
            // reply to handler6.
            AdApi.getInstance().setHandler(handler6);
            // Requests 10 ads starting at pageOffset. showAds treats a page of 10 or more as a
            // sign that more may follow.
            AdApi.getInstance().requestAdList(pageOffset, 10, pageType);
        } else {
            showNetworkError();
        }

    }

    final void showEmpty() {
        refreshListView.setVisibility(View.GONE);
        emptyView.setEmptyImage(R.drawable.img_no_message);
        // pageType 0 shows "no usable ads for now", and pageType 1 shows the plain "no ads for
        // now" text.
        if (pageType != 1) {
            emptyView.setEmptyText("老板，暂时没有可用广告哦~");
        } else {
            emptyView.setEmptyText("老板，暂时没有广告哦~");
        }
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showList() {
        refreshListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 接收各请求的消息
     */
    @SuppressWarnings("unchecked")
    private Handler handler6 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            switch (msg.what) {
                // 请求热门广告
                case 809:
                    // 809 carries a List<AdBean> page in msg.obj.
                    onAdsLoaded(msg);
                    break;
                // A failed list request swaps in the empty view only when no page is on screen.
                case 810:
                    refreshListView.onRefreshComplete();
                    if (adList.isEmpty()) {
                        showEmpty();
                    }
                    break;

                // 添加广告
                case 813:
                    // A successful add flips the saved row's flag.
                    toggleAdState();
                    break;
                case 814:
                    // The error replies (814, 898, 900) carry a Bundle whose error_msg is toasted;
                    // a missing key gives an empty string.
                    Bundle bundle = (Bundle) msg.obj;
                    showToast(bundle.getString("error_msg", ""));
                    break;

                //获取分类
                case 897:
                    hideProgress();

                    // 897 carries the label list that feeds the label dialog.
                    List<StoreInfo.Label> labelList = (List<StoreInfo.Label>) msg.obj;

                    showLabelDialog(labelList);

                    break;
                case 898:
                    hideProgress();
                    Bundle fBundle = (Bundle) msg.obj;
                    String eMsg = fBundle.getString("error_msg", "");
                    showToast(eMsg);
                    break;

                //删除广告
                case 899:
                    hideProgress();
                    // A successful delete flips the same flag that an add does.
                    toggleAdState();
                    break;
                case 900:
                    hideProgress();
                    Bundle dBundle = (Bundle) msg.obj;
                    String errorMsg = dBundle.getString("error_msg", "");
                    showToast(errorMsg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 查询广告成功
     */
    private void onAdsLoaded(Message msg) {
        List<AdBean> tempList = (List<AdBean>) msg.obj;
        // Only a non-empty page moves the offset, and it always moves by 10. For example, a first
        // page of 3 items still sets pageOffset to 10, while an empty reply leaves it unchanged.
        if (!tempList.isEmpty()) {
            pageOffset += 10;
        }
        showAds(tempList);
    }

    /**
     * 显示添加菜单
     */
    private void showLabelDialog(List<StoreInfo.Label> listData) {
        // An empty label list means every label already has an ad, so no dialog opens.
        if (listData != null && listData.isEmpty()) {
            showToast("老板，所有分类都添加过广告了");
            return;
        }
        // LabelDialog takes a StoreInfo, so the labels are copied into a fresh one. The dialog
        // reports back through handler6 as well.
        StoreInfo storeInfo = new StoreInfo();
        storeInfo.labels.addAll(listData);
        LabelDialog dialog = new LabelDialog(this, storeInfo, selectedAdId);
        dialog.setHandler(handler6);
        dialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * 切换广告状态
     */
    final void toggleAdState() {
        // isAdd is a string: "1" becomes "0", and anything else, including null, becomes "1". The
        // value is read from selectedAd but written to the row at selectedPosition, so both must
        // name the same item.
        if ("1".equals(selectedAd.isAdd())) {
            adList.get(selectedPosition).setAdd("0");
        } else {
            adList.get(selectedPosition).setAdd("1");
        }
        adAdapter.notifyDataSetChanged();

        // Outside VisitFrament the screen closes with RESULT_OK right after the change.
        if (!"VisitFrament".equals(source)) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // The back key, initManagers and toggleAdState all leave through here, setting RESULT_OK
        // with an empty Intent before finishing.
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void showAds(final List<AdBean> tempList) {
        refreshListView.onRefreshComplete();
        // Each page is appended to adList; nothing here clears it.
        adList.addAll(tempList);

        // A full page of 10 turns on pull-from-end loading of the next page. A shorter page, for
        // example 7 items, disables pulling.
        if (tempList.size() >= 10) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        if (!adList.isEmpty()) {
            showList();

            // The adapter is built once, on the first non-empty result. Later pages only refresh
            // it.
            if (adAdapter == null) {
                adAdapter = new AdvertAdapter(this, this, adList, overlayView);
                listView.setAdapter(adAdapter);

            } else {
                adAdapter.setData(adList);
                adAdapter.notifyDataSetChanged();
            }
        } else {
            showEmpty();
        }

        // The whole accumulated list, not just this page, is saved as JSON under AdRecommendList
        // for the offline path in onViewsReady.
        ClientConfig.putString(16, "AdRecommendList", JsonUtil.toJson(adList));// 保存热门活动推荐列表
    }

    private void showNetworkError() {
        refreshListView.setVisibility(View.GONE);
        emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
        emptyView.setEmptyText(getString(R.string.please_check_your_network));
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResp) {
        if (baseResp != null) {
            // errCode 0, 1 and 2 show the success, cancel and failure toasts. The failure toast
            // adds errMsg, and other codes show nothing.
            switch (baseResp.errCode) {
                case 0:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed)
                            + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * 加入广告
     */
    public void addAd(AdBean adBean, int position) {
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(AdvertAddActivity.this);
        if (isNetworkAvailable) {
            // The ad and row are saved before the request so toggleAdState can update them when
            // the reply arrives.
            selectedAd = adBean;
            showProgress("");
            this.selectedPosition = position;
            AdApi.getInstance().setHandler(handler6);
            AdApi.getInstance().addAd("1", selectedAd.getId());
        } else {
            showToastRes(R.string.please_check_your_network);
        }
    }

    /**
     * 点击加入店铺
     */
    public void loadAdDetail(AdBean adBean, int position) {
        // Instead of adding directly, this fetches the store's labels. The reply opens LabelDialog
        // with selectedAdId, and the row saved here is the one a later success flips.
        selectedAdId = adBean.getId();
        this.selectedAd = adBean;
        this.selectedPosition = position;
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(AdvertAddActivity.this);
        if (!isNetworkAvailable) {
            String netErrorMsg = getResources().getString(
                    R.string.please_check_your_network);
            showToast(netErrorMsg);
            return;
        } else {
            BrandRequestManager.getInstance().setHandler(handler6);
            BrandRequestManager.getInstance().requestLabels();
        }
    }

    /**
     * 点击删除
     */
    public void removeAd(final AdBean adBean, final int position) {
        // pageType is 1 when opened from VisitFrament, and also when requestAds never ran, such as
        // when the list came from the offline cache.
        if (pageType == 1) {
            return;
        }
        if (adBean == null) {
            return;
        }

        this.selectedAd = adBean;
        this.selectedPosition = position;
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(AdvertAddActivity.this);
        if (!isNetworkAvailable) {
            String netErrorMsg = getResources().getString(R.string.please_check_your_network);
            showToast(netErrorMsg);
            return;
        } else {
            BrandRequestManager.getInstance().setHandler(handler6);
            // labelId is set from the intent only on the online path of onViewsReady.
            BrandRequestManager.getInstance().deleteAd(labelId, adBean.getId());
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        emptyView = (EmptyView) findViewById(R.id.no_data_image);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_recomestore);
        refreshListView.setOnRefreshListener(new AdvertRefreshListener(this));
        // Pulling starts disabled; showAds enables pull-from-end once a full page arrives.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUtil.getCurrentTime());
        listView = refreshListView.getRefreshableView();
    }

    @Override
    protected void onViewsReady() {
        source = getIntent().getStringExtra("activity");
        if ("VisitFrament".equals(source)) {
            setTitle2("热门活动");
        } else {
            setTitle2("热门活动");

        }

        // 无网络时显示缓存数据
        if (!NetworkUtil.isNetworkAvailable(AdvertAddActivity.this)) {
            // Offline, the last list saved by showAds is parsed back. An empty cache or a null or
            // empty parse result falls back to the network-error view.
            String cacheAdJson = ClientConfig.getString(16, "AdRecommendList", "");
            if (!TextUtils.isEmpty(cacheAdJson)) {
                List<AdBean> cacheList = AdApi.getInstance().parseAdList(cacheAdJson);
                if (cacheList != null && !cacheList.isEmpty()) {
                    showToastRes(R.string.please_check_your_network);
                    showAds(cacheList);
                } else {
                    showNetworkError();
                }
            } else {
                showNetworkError();
            }
        } else {
            labelId = getIntent().getStringExtra("labelId");
            requestAds();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the share helper's authorization handler when both exist.
        if (shareHelper != null && shareHelper.getAuthHandler() != null) {
            shareHelper.getAuthHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_recommend);
        setPageName("热门活动");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still shown by a pending request.
        hideProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent through finishWithResult, so the caller gets RESULT_OK and the
        // slide animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes a returning Weibo share intent to the share API, which reports back through
        // onResponse.
        if (shareHelper != null) {
            shareHelper.getShareApi().handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    protected void initManagers() {
        finishWithResult();
    }
}
