/*
 * Shows the goods of one floor label in a pull-to-refresh list with an advert header. From this
 * page the user can drag-sort the goods, share them, and open a good or the advert as a web page.
 * onViewsReady reads the label from the intent and requests the first page; BrandRequestManager
 * and AdApi reply through handler20, whose handleMessage feeds appendCommodities and
 * updateAdHeader. Both adapters wrap the same commodities list, and the mode field switches
 * between the refreshable list and the DragSortListView. Drops widen the sortStart/sortEnd range,
 * and only that range is sent when a sort is saved; exitPage restores the backup when a sort is
 * abandoned and returns the modified flag to the caller.
 */
package com.mivaro.mobile.microshop.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.im.clerk.util.CommodityEncoder;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.CommodityListAdapter;
import com.mivaro.mobile.microshop.adapter.ProductDataListener;
import com.mivaro.mobile.microshop.adapter.ProductListAdapter;
import com.mivaro.mobile.microshop.entity.AdDetailInfo;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.request.AdApi;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.ui.advert.AdvertAddActivity;
import com.mivaro.mobile.microshop.view.EmptyView;
import com.mivaro.mobile.microshop.view.SharePopupWindow;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层模式下，某一楼层商品
 */
public class MyLabelProductActivity extends BaseStoreActivity implements View.OnClickListener,
        IWeiboHandler.Response, ProductDataListener {

    static final String TAG = MyLabelProductActivity.class.getSimpleName();
    private PullToRefreshListView pullListView;
    private DragSortListView dragListView;
    private EmptyView emptyView;
    ProductListAdapter productAdapter;
    CommodityListAdapter sortAdapter;
    /**
     * The one list shared by productAdapter and sortAdapter, so a reorder or reload here is seen
     * by both once they are notified.
     */
    List<StoreInfo.Commodity> commodities = new ArrayList<StoreInfo.Commodity>();
    /**
     * Copy of commodities taken on entering sort mode 2 and after a successful save; exitPage
     * copies it back so unsaved drags are discarded.
     */
    private List<StoreInfo.Commodity> backupCommodities = new ArrayList<StoreInfo.Commodity>();
    /**
     * 0 is the normal list; any other value shows the drag list, and onClick only ever sets 2,
     * which also backs up and restores the list.
     */
    private int mode;
    /**
     * Set by adapter changes or by child pages reporting modif, and handed back to the caller as
     * the "modif" extra when the page finishes.
     */
    private boolean modified;
    /**
     * Lowest and highest list index touched by drops since sort mode was entered; -1 means no drop
     * yet, and then finishing a sort saves nothing.
     */
    int sortStart = -1;
    int sortEnd = -1;
    /**
     * Index of the next page to request; appendCommodities adds pageSize after every page, and
     * reloads set it back to 0 so the list is replaced rather than extended.
     */
    int offset = 0;
    private final int pageSize = 10;
    StoreInfo.Label label;
    private RelativeLayout adjustLayout;
    private TextView adjustText;
    private ImageView adjustImg;
    private RelativeLayout sortLayout;
    private TextView sortText;
    private ImageView sortImg;
    private RelativeLayout bottomAdjustLayout;
    RelativeLayout noAdLayout;
    RelativeLayout adImgLayout;
    private ImageView headAdImg;
    private ImageView deleteAdImg;
    private ImageView isValidImg;
    AdDetailInfo.AdBean adBean;
    /**
     * Last isValid value of the shown advert; "0" shows the isValidImg marker.
     */
    private String adValid = "1";

    /**
     * Holds the most recent share popup, created anew by each showSharePopup call.
     */
    public static SharePopupWindow sharePopup;

    View header;

    LinearInterpolator interpolator;
    /**
     * Negative collapse height of the header, the lowest translationY the scroll listener allows.
     */
    int headerOffset;

    private ListView listView;
    /**
     * Sent to SharePopupWindow with the label id; starts as "2" and is replaced by the viewId of
     * each loaded page.
     */
    public static String viewId = "2";

    /** Marks of viewId: CHANGED once the layout page applied another layout, until the goods load again. */
    public static final class ViewType {
        public static final String CHANGED = "changed";
    }

    View footView;

    /**
     * 备份当前商品列表，退出排序时用于恢复
     */
    final void backupCommodities() {
        backupCommodities.clear();
        backupCommodities.addAll(commodities);
    }

    private void resetSortRange() {
        sortStart = -1;
        sortEnd = -1;
        productAdapter.reset();
    }

    final void showEmptyView() {
        emptyView.setEmptyImage(R.drawable.img_no_message);
        emptyView.setEmptyText("您还没有添加商品,点击");
        emptyView.setEmptyDesc("右下角添加吧~");
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 保存排序
     */
    private void saveSortOrder() {
        // The progress shown here is hidden by handler20 when the updateSort reply arrives.
        showProgress("");
        StringBuilder sb = new StringBuilder();
        StringBuilder indexs = new StringBuilder();
        // Walks the inclusive range, so for sortStart 1 and sortEnd 3 the request gets pos "1,2,3"
        // and the ids of the goods now at indexes 1 to 3.
        for (int i = sortStart; i < sortEnd + 1; i++) {
            if (i != sortStart) {
                indexs.append(",");
                sb.append(",");
            }
            indexs.append(i);
            sb.append(commodities.get(i).id);
        }
        String ids = sb.toString();
        String pos = indexs.toString();
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast((CharSequence) getResources().getString(R.string.please_check_your_network));
        } else {
            BrandRequestManager.getInstance().setHandler(handler20);
            BrandRequestManager.getInstance().updateSort(label.id, ids, pos);
        }
    }

    /**
     * 退出
     */
    final void exitPage() {
        // Any non-zero mode is left first, so back or a failed save returns to the normal list
        // instead of closing the page.
        if (mode != 0) {
            if (mode == 2) {
                // Puts the order from before this sort session back; after a successful save
                // handler20 backs up the new order first, so the saved order is kept.
                commodities.clear();
                commodities.addAll(backupCommodities);
            }
            mode = 0;
            refreshMode();
            bottomAdjustLayout.setVisibility(View.VISIBLE);
        } else {
            // Finishes with RESULT_OK carrying the modified flag, which callers read as "modif".
            Intent finish = new Intent();
            finish.putExtra("modif", modified);
            setResult(RESULT_OK, finish);
            finish();
            this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * 显示分享控件
     */
    private void showSharePopup() {
        sharePopup = new SharePopupWindow(this, label.id, viewId);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    public static float clamp(float val, float min, float max) {
        // Limits val to [min, max]; for example clamp(1.3f, 0, 1) gives 1 and clamp(-0.2f, 0, 1)
        // gives 0.
        return Math.max(Math.min(val, max), min);
    }

    /**
     * 追加加载到的商品并刷新列表
     */
    private void appendCommodities(List<StoreInfo.Commodity> newCommodities) {
        // Stops the pull indicator whether this was the first page or a pull from the end.
        pullListView.onRefreshComplete();
        // Offset 0 means a fresh load, so the old goods are dropped instead of repeated.
        if (offset == 0) {
            commodities.clear();
        }
        commodities.addAll(newCommodities);
        // A full page means more may follow: with 10 goods the list allows pulling from the end
        // and offset becomes 10; a later page of 4 turns pulling off and offset becomes 20.
        if (newCommodities.size() >= pageSize) {
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // Adds footView only when exactly one footer is present and removes it only when there
            // are two, so repeated pages never add it twice.
            if (pullListView.getRefreshableView().getFooterViewsCount() == 1) {
                pullListView.getRefreshableView().addFooterView(footView);
            }
        } else {
            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
            if (pullListView.getRefreshableView().getFooterViewsCount() == 2) {
                pullListView.getRefreshableView().removeFooterView(footView);
            }
        }
        offset += pageSize;
        productAdapter.notifyDataSetChanged();
        sortAdapter.notifyDataSetChanged();
        // Sorting needs at least two goods and sharing at least one; disabled controls are dimmed
        // to 0.4 alpha.
        if (commodities.size() > 1) {
            sortLayout.setEnabled(true);
            sortText.setAlpha(1.0f);
            sortImg.setAlpha(1.0f);
        } else {
            sortLayout.setEnabled(false);
            sortText.setAlpha(0.4f);
            sortImg.setAlpha(0.4f);
        }
        if (commodities.size() > 0) {
            adjustLayout.setEnabled(true);
            adjustText.setAlpha(1.0f);
            adjustImg.setAlpha(1.0f);
            findViewById(R.id.line).setAlpha(1.0f);
        } else {
            adjustLayout.setEnabled(false);
            adjustText.setAlpha(0.4f);
            adjustImg.setAlpha(0.4f);
            findViewById(R.id.line).setAlpha(0.4f);
        }
    }

    private void refreshMode() {
        // Every mode switch starts with an empty sort range, so a later save covers only drops
        // made in the new session.
        resetSortRange();
        if (mode != 0) {
            pullListView.setVisibility(View.GONE);
            dragListView.setVisibility(View.VISIBLE);
            // The first switch attaches sortAdapter; later switches hand it the current list and
            // refresh it.
            if (dragListView.getInputAdapter() == null) {
                dragListView.setAdapter(sortAdapter);
            } else {
                sortAdapter.setCommodities(commodities);
                sortAdapter.notifyDataSetChanged();
            }
            // Sort mode dims and disables the top menu and the share control and turns the sort
            // button into the finish button.
            dragListView.setSelection(0);
            setMenuTextAlpha(0.2f);
            setMenuEnabled(false);
            sortText.setText("完成排序");
            findViewById(R.id.line).setAlpha(0.4f);
            sortImg.setBackgroundResource(R.drawable.home_wdwd_bottom_ico_complete_nor);
            adjustLayout.setEnabled(false);
            adjustText.setAlpha(0.4f);
            adjustImg.setAlpha(0.4f);
            // The backup is taken after the drag list is filled, from the same list that exitPage
            // will restore.
            if (mode == 2) {
                backupCommodities();
            }
        } else {
            pullListView.setVisibility(View.VISIBLE);
            // Returning to the normal list re-attaches productAdapter and gives it the current,
            // possibly reordered list.
            pullListView.setAdapter(productAdapter);
            dragListView.setVisibility(View.GONE);
            productAdapter.setCommodities(commodities);
            productAdapter.notifyDataSetChanged();
            setMenuTextAlpha(1.0f);
            setMenuEnabled(true);
            sortText.setText("排序商品");
            findViewById(R.id.line).setAlpha(1.0f);
            sortImg.setBackgroundResource(R.drawable.home_wdwd_bottom_ico_order_nor);
            adjustLayout.setEnabled(true);
            adjustText.setAlpha(1.0f);
            adjustImg.setAlpha(1.0f);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // Result of a Weibo share routed here from onNewIntent; codes other than 0, 1 and 2
            // show nothing.
            switch (baseResponse.errCode) {
                case 0:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: "
                            + baseResponse.errMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * Called back by ProductListAdapter, which gets this activity as its ProductDataListener in
     * findViews.
     */
    @Override
    public void onCommoditiesChanged() {
        // The no-advert header is shown only when the label reports no added goods and an advert
        // exists without a big image; otherwise the empty view is hidden.
        if ((label.addGoodsTotal <= 0) && (adBean != null && TextUtils.isEmpty(adBean.getBigImgUrl()))) {
            noAdLayout.setVisibility(View.VISIBLE);
            adImgLayout.setVisibility(View.GONE);
        } else {
            hideEmptyView();
        }

        // Only disables sorting when fewer than two goods remain; sorting is enabled again by
        // appendCommodities after the next load.
        if (productAdapter.getCommodities().size() < 2) {
            sortLayout.setEnabled(false);
            sortText.setAlpha(0.4f);
            sortImg.setAlpha(0.4f);
        }

        // Any change reported by the adapter is returned to the caller on exit.
        modified = true;
        if (productAdapter.getCommodities().size() > 0) {
            adjustLayout.setEnabled(true);
            adjustText.setAlpha(1.0f);
            adjustImg.setAlpha(1.0f);
        } else {
            adjustLayout.setEnabled(false);
            adjustText.setAlpha(0.4f);
            adjustImg.setAlpha(0.4f);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        showMenu();
        setMenuText("上架");

        pullListView = (PullToRefreshListView) findViewById(R.id.activity_product_listview);
        // Pulling stays off until appendCommodities receives a full page.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullListView.setOnRefreshListener(new ProductRefreshListener(this));
        footView = LayoutInflater.from(this).inflate(R.layout.my_product_foot_view, null);
        dragListView = (DragSortListView) findViewById(R.id.move_product_listview);
        emptyView = (EmptyView) findViewById(R.id.no_data_image);
        // Both adapters are built on the same commodities list; label is still null here and is
        // set on productAdapter in onViewsReady.
        productAdapter = new ProductListAdapter(this, commodities, label, imageLoader, this);
        pullListView.setAdapter(productAdapter);
        sortAdapter = new CommodityListAdapter(this, commodities, label, imageLoader, 1);
        dragListView.setAdapter(sortAdapter);
        adjustLayout = (RelativeLayout) findViewById(R.id.adjust_layout);
        adjustText = (TextView) findViewById(R.id.adjust_text);
        adjustImg = (ImageView) findViewById(R.id.adjust_img);
        // The share control starts disabled and dimmed until a load returns at least one good.
        adjustLayout.setEnabled(false);
        adjustText.setAlpha(0.4f);
        adjustImg.setAlpha(0.4f);
        sortLayout = (RelativeLayout) findViewById(R.id.sort_product_layout);
        sortText = (TextView) findViewById(R.id.tv_sort_product);
        sortImg = (ImageView) findViewById(R.id.sort_product_img);
        sortImg.setBackgroundResource(R.drawable.home_wdwd_bottom_ico_order_nor);
        bottomAdjustLayout = (RelativeLayout) findViewById(R.id.bottom_adjust_layout);
        adjustLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows at positions 0 and 1 are not goods, so the good at index position - 2 is
                // opened.
                if (position >= 2 && position - 1 <= commodities.size()) {
                    StoreInfo.Commodity commodity = commodities.get(position - 2);
                    Logger.debug("json", "code= " + commodity.partNumber);
                    // The good and its encoded code open a web page for the good, sliding in from
                    // the right.
                    String code = CommodityEncoder.encode(commodity);
                    Intent intent = UnifyWebViewActivity.newObjectIntent(commodity, code, true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
                }
            }
        });
        dragListView.setDropListener(new DragSortListView.DropListener() {

            @Override
            public void drop(int from, int to) {
                // Moves the dragged good by removing it and inserting it at to, then refreshes
                // both adapters.
                if (from != to) {
                    StoreInfo.Commodity item = commodities.get(from);
                    commodities.remove(item);
                    commodities.add(to, item);
                    productAdapter.setCommodities(commodities);
                    productAdapter.notifyDataSetChanged();
                    sortAdapter.setCommodities(commodities);
                    sortAdapter.notifyDataSetChanged();

                    // The range grows to cover both ends of every drop: dropping 5 onto 2 gives
                    // [2,5], and a later drop of 1 onto 3 widens it to [1,5].
                    if (from > to) {
                        if (sortEnd == -1 || sortStart == -1) {
                            sortEnd = from;
                            sortStart = to;
                        } else {
                            if (from > sortEnd) {
                                sortEnd = from;
                            }
                            if (to < sortStart) {
                                sortStart = to;
                            }
                        }
                    } else if (to > from) {
                        if (sortEnd == -1 || sortStart == -1) {
                            sortEnd = to;
                            sortStart = from;
                        } else {
                            if (to > sortEnd) {
                                sortEnd = to;
                            }
                            if (from < sortStart) {
                                sortStart = from;
                            }
                        }
                    }
                    Logger.info(TAG, String.format("排序区间[%d,%d]", sortStart, sortEnd));
                }
            }
        });

        listView = pullListView.getRefreshableView();
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // The advert header is inflated separately and added to the inner ListView, so its views
        // are looked up on header rather than the activity.
        header = LayoutInflater.from(this).inflate(R.layout.header, null);

        noAdLayout = (RelativeLayout) header.findViewById(R.id.no_ad_layout);
        adImgLayout = (RelativeLayout) header.findViewById(R.id.ad_img_layout);
        headAdImg = (ImageView) header.findViewById(R.id.head_ad_img);
        deleteAdImg = (ImageView) header.findViewById(R.id.delete_ad_img);
        isValidImg = (ImageView) header.findViewById(R.id.is_valid_img);

        noAdLayout.setOnClickListener(this);
        headAdImg.setOnClickListener(this);
        deleteAdImg.setOnClickListener(this);

        interpolator = new LinearInterpolator();
        // Negative, so the header's upward shift stops at its collapse height.
        headerOffset = -DensityUtil2.getHeaderCollapseHeight(this);
        listView.addHeaderView(header);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Follows the list with a negative shift capped at headerOffset, then maps it to a
                // shrink: with a collapse height of 100 and a scroll of 40, the shift is -40,
                // progress 0.4 and scaleX 0.6; at a scroll of 150 the shift stays at -100 and
                // scaleX is 0.
                header.setTranslationY(Math.max(-getListScrollY(), headerOffset));
                float progress = clamp(header.getTranslationY() / headerOffset, 0, 1);
                float scale = 1 - interpolator.getInterpolation(progress);
                header.setScaleX(scale);
                // Negates the shift last, so the header ends moved down by the same amount.
                header.setTranslationY(-header.getTranslationY());
            }
        });
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // The launching intent must carry the label under "label"; the adapter, the title and
        // every request depend on it.
        label = (StoreInfo.Label) getIntent().getExtras().getSerializable("label");
        productAdapter.setLabel(label);
        // handler20 is set on the request manager before each request so its reply reaches this
        // page.
        BrandRequestManager.getInstance().setHandler(handler20);
        setTitle2((CharSequence) label.name);
        // Offline, no request is made; the no-advert header is shown and sorting stays disabled.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            noAdLayout.setVisibility(View.VISIBLE);
            adImgLayout.setVisibility(View.GONE);
            sortLayout.setEnabled(false);
            sortImg.setAlpha(0.4f);
            sortText.setAlpha(0.4f);
        } else {
            showProgress("");
            // The first page starts at offset 0 and asks for "10" goods, matching pageSize.
            BrandRequestManager.getInstance().queryProductList(label.id, offset + "", "10");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Codes 1 and 2 reload from offset 0 only when the child page reports modif; code
                // 3, the add-advert page, always reloads on OK.
                case 1:
                case 2:
                    if (data.getBooleanExtra("modif", false)) {
                        modified = true;
                        if (!NetworkUtil.isNetworkAvailable(this)) {
                            showToast((CharSequence) getResources().getString(R.string.please_check_your_network));
                        } else {
                            offset = 0;
                            BrandRequestManager.getInstance().setHandler(handler20);
                            BrandRequestManager.getInstance().queryProductList(label.id, offset + "", "10");
                        }
                    }
                    break;
                case 3:
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        showToast((CharSequence) getResources().getString(R.string.please_check_your_network));
                    } else {
                        offset = 0;
                        BrandRequestManager.getInstance().setHandler(handler20);
                        BrandRequestManager.getInstance().queryProductList(label.id, offset + "", "10");
                    }
                    break;
            }
        }
        // Runs for every result code, so share authorization can finish no matter what the other
        // requests returned.
        if (productAdapter.getShareHelper() != null && productAdapter.getShareHelper().getAuthHandler() != null) {
            productAdapter.getShareHelper().getAuthHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adjust_layout:
                showSharePopup();
                break;
            case R.id.sort_product_layout:
                // The first tap enters sort mode 2 when there are at least two goods; a tap in
                // sort mode saves when a drop was made and otherwise just leaves sort mode.
                if (mode != 2) {
                    if (commodities.size() > 1) {
                        mode = 2;
                        refreshMode();
                    }
                    break;
                }
                if (mode == 2) {
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        // Offline, the sort is abandoned and exitPage puts the backed-up order
                        // back.
                        showToastRes(R.string.please_check_your_network);
                        exitPage();
                    } else {
                        if (sortStart != -1 && sortEnd != -1) {
                            saveSortOrder();
                        } else {
                            exitPage();
                        }
                    }
                }
                break;
            case R.id.no_ad_layout:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast((CharSequence) getResources().getString(R.string.please_check_your_network));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("labelId", label.id);
                    intent.setClass(this, AdvertAddActivity.class);
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.head_ad_img:
                // The advert opens only when it has a URL and its isValid is "1".
                if (adBean != null && !TextUtils.isEmpty(adBean.getUrl(
                ))
                        && "1".equals(adBean.isValid())) {
                    Intent intent = UnifyWebViewActivity.newObjectIntent(adBean, adBean.getUrl(), true);
                    startActivity(intent);
                }
                break;
            case R.id.delete_ad_img:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast((CharSequence) getResources().getString(R.string.please_check_your_network));
                } else {
                    // The delete request is sent only for an advert with an id; failure comes back
                    // as 814.
                    if (adBean != null && !TextUtils.isEmpty(adBean.getId())) {
                        AdApi.getInstance().setHandler(handler20);
                        AdApi.getInstance().deleteAd("1", adBean.getId());
                    }
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        setPageName("楼层商品");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always consumed and sent to exitPage, so in sort mode it leaves sorting instead
        // of closing the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (productAdapter.getShareHelper() != null) {
            // Passes the returned intent to the Weibo SDK so it can call onResponse on this
            // activity.
            productAdapter.getShareHelper().getShareApi().handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void initManagers() {
        // This base-class hook leaves sort mode or finishes the page, the same as the back key.
        exitPage();
    }

    @Override
    protected void initImageLoader() {
        // Opens ProductLibraryActivity for the current label under request code 2;
        // onActivityResult reloads when it returns modif true.
        Intent intent = new Intent(this, ProductLibraryActivity.class);
        intent.putExtra("label", label);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
    }

    public int getListScrollY() {
        // Uses only the top of the first visible row, so the value is the scroll within that row
        // and not the whole list.
        View c = listView.getChildAt(0); //this is the first visible row
        return c == null ? 0 : -c.getTop();
    }

    public Handler handler20 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every reply ends the progress shown for its request, whatever its outcome.
            hideProgress();
            switch (msg.what) {
                case 871: // 保存排序成功
                    backupCommodities();
                    exitPage();
                    break;
                case 872: // 保存排序失败
                    Bundle bundle = (Bundle) msg.obj;
                    String errorMsg = bundle.getString("errorMsg");
                    showToast((CharSequence) errorMsg);
                    break;
                case 814://删除广告失败
                    showToast((CharSequence) "删除广告失败");
                    break;
                case 869: //获取楼层列表成功
                    // Copies the label's goods total and viewId from the reply, then fills the
                    // advert header before appending the goods.
                    StoreInfo.Label result = (StoreInfo.Label) msg.obj;
                    label.addGoodsTotal = result.addGoodsTotal;
                    viewId = result.viewId;
                    List<StoreInfo.Commodity> tempCommodities = result.commodites;
                    adBean = result.adBean;
                    updateAdHeader(adBean, tempCommodities);
                    appendCommodities(tempCommodities);
                    break;
                case 870: //获取楼层列表失败
                    // On failure an empty list gets the no-advert header and a non-empty one gets
                    // the server message; the footer is then matched to the current pull mode.
                    pullListView.onRefreshComplete();
                    if (commodities.size() == 0) {
                        noAdLayout.setVisibility(View.VISIBLE);
                        adImgLayout.setVisibility(View.GONE);
                    } else {
                        Bundle b = (Bundle) msg.obj;
                        String errorMsgTemp = b.getString("errorMsg");
                        showToast((CharSequence) errorMsgTemp);
                    }
                    if (pullListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                        if (pullListView.getRefreshableView().getFooterViewsCount() == 1) {
                            pullListView.getRefreshableView().addFooterView(footView);
                        }
                    } else {
                        if (pullListView.getRefreshableView().getFooterViewsCount() == 2) {
                            pullListView.getRefreshableView().removeFooterView(footView);
                        }
                    }
                    break;
                case 258: // 服务器繁忙
                    pullListView.onRefreshComplete();
                    // The empty view is shown only when nothing has loaded yet; otherwise the
                    // goods stay and a toast is shown.
                    if (commodities.size() == 0) {
                        showEmptyView();
                    } else {
                        showToast((CharSequence) "老板，服务器繁忙~");
                    }
                    break;
                case 813: // 显示无广告布局
                    noAdLayout.setVisibility(View.VISIBLE);
                    adImgLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void updateAdHeader(AdDetailInfo.AdBean mAdBean, List<StoreInfo.Commodity> tempCommodities) {
        // A missing advert or one without a big image shows the no-advert layout; otherwise the
        // image and delete button are shown.
        if (mAdBean == null || TextUtils.isEmpty(mAdBean.getBigImgUrl())) {
            noAdLayout.setVisibility(View.VISIBLE);
            adImgLayout.setVisibility(View.GONE);
        } else {
            imageDisplayer.displayImage(headAdImg, mAdBean.getBigImgUrl(), false);
            noAdLayout.setVisibility(View.GONE);
            adImgLayout.setVisibility(View.VISIBLE);
            deleteAdImg.setVisibility(View.VISIBLE);
            adValid = mAdBean.isValid();
            if ("0".equals(adValid)) {
                isValidImg.setVisibility(View.VISIBLE);
            } else {
                isValidImg.setVisibility(View.GONE);
            }
        }
    }

}
