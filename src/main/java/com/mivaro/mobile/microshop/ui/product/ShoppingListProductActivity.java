/*
 * Shows the commodities of one shopping list, passed in the starting intent, in a pull-to-refresh
 * list, and lets the user open, share and add to them. Product and share requests go through
 * ProductRequestManager with the activity's handler, which gets replies as message codes and
 * routes them to showProductList, removeProduct, showShareDialog or a toast. The commodities list
 * is shared by reference with ProductListAdapter, so every change is made in place and followed by
 * notifyDataSetChanged. A modified flag is raised by removals or by the search screen's result,
 * and finishWithResult returns it to the caller under the "modif" extra.
 */
package com.mivaro.mobile.microshop.ui.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.util.JsonUtils;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.imageloader.ImageCache;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.ProductListAdapter;
import com.mivaro.mobile.microshop.entity.ShareShoppingList;
import com.mivaro.mobile.microshop.entity.ShoppingList;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.entity.StoreInfo.Commodity;
import com.mivaro.mobile.microshop.request.ProductRequestManager;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.SharePopupWindow;
import com.mivaro.mobile.util.CollectionUtils;
import com.mivaro.mobile.util.DateUtils;
import com.mivaro.mobile.util.LogUtils;
import com.mivaro.mobile.util.NetworkUtils;
import com.mivaro.statistics.StatisticsProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 清单商品
 */
public class ShoppingListProductActivity extends BaseStoreActivity implements
        View.OnClickListener {

    private ProductListAdapter adapter;
    PullToRefreshListView listView;
    private ShoppingList shoppingList;
    /**
     * Same list instance the adapter displays; it is cleared and refilled rather than replaced, so
     * the adapter always sees the current items.
     */
    List<Commodity> commodities;
    private View noNetView;
    /**
     * Matches case 1 in onActivityResult; changing one without the other would drop the search
     * screen's result.
     */
    private final int requestCode = 1;
    /**
     * Set by a removal message or a modified result from the search screen and never cleared; sent
     * back by finishWithResult.
     */
    boolean modified;
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopping_list_product);

        // Must be read before initViews, which uses its name for the title and passes it to the
        // adapter; the extra key is the class's simple name.
        shoppingList = (ShoppingList) getIntent().getSerializableExtra(
                ShoppingList.class.getSimpleName());
        initViews();
        // Runs after initViews because loading touches noNetView and listView, and the reply
        // handler writes into commodities and the adapter.
        loadProducts(true, true);
        setPageName("购物清单商品");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void refreshEmptyState() {
        // The list view is hidden while empty, and from 20 items on the add menu is disabled and
        // dimmed: 19 items leaves it enabled at alpha 1.0, while 20 disables it at alpha 0.6.
        if (commodities.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        if (commodities.size() < 20) {
            setMenuEnabled(true);
            setMenuIconAlpha(1.0f);
        } else {
            setMenuEnabled(false);
            setMenuIconAlpha(0.6f);
        }
    }

    final void finishWithResult() {
        // Uses the same "modif" key and RESULT_OK that onActivityResult reads back from the search
        // screen.
        Intent data = new Intent();
        data.putExtra("modif", modified);
        setResult(RESULT_OK, data);

        finish();
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    private void initViews() {
        super.findViews();
        findViewById(R.id.backView).setOnClickListener(this);

        ((TextView) (findViewById(R.id.titleTv))).setText(shoppingList.name);

        showShareButton();
        showMenu();
        // 分享
        setShareIcon(R.drawable.title_icon_share);
        // 添加商品
        setMenuIconResource(R.drawable.title_icon_add);
        // The title back view returns the result, unlike backView in onClick, which finishes
        // without setting one.
        getTitleBackView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });

        emptyView = findViewById(android.R.id.empty);
        noNetView = findViewById(R.id.noNet);

        listView = (PullToRefreshListView) findViewById(R.id.list);
        listView.setOnRefreshListener(new ProductRefreshListener(this));
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentTime());
        // Created before the adapter and kept for the activity's life, so showProductList's
        // adapter null check finds an adapter whenever initViews has run.
        commodities = new ArrayList<StoreInfo.Commodity>();
        adapter = new ProductListAdapter(this, commodities, imageLoader, shoppingList,
                null);
        adapter.setHandler(handler);
        listView.setAdapter(adapter);

        listView.getRefreshableView()
                .setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // the first row is the pull-to-refresh header
            if (position >= 1 && position <= commodities.size()) {
                // With one header row, tapping position 3 opens commodities.get(2); position 0 and
                // taps past the end of the list are ignored.
                Commodity commodityTemp = commodities.get(position - 1);
                LogUtils.log("json", "code= " + commodityTemp.partNumber);
                // The commodity is serialized to JSON and handed, together with the object itself,
                // to the web view screen.
                String json = JsonUtils.toJson(commodityTemp);
                startActivity(UnifyWebViewActivity.newObjectIntent(commodityTemp, json,
                        true));
                overridePendingTransition(R.anim.silde_in_right,
                        R.anim.slide_out_left);
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back also hands the modified flag back before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * pd decides whether a progress dialog is shown; cd is not read here. Online, the request goes
     * out with the list id and the list replaces the no-network view; offline, no request is sent,
     * the no-network view replaces the list and the refresh indicator is reset after 100 ms.
     */
    void loadProducts(boolean pd, boolean cd) {
        boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(this);
        if (isNetWorkAvailable) {
            if (pd) {
                showProgress("");
            }
            ProductRequestManager.getInstance().requestProducts(
                    handler, "0",
                    shoppingList.id + "", 20 + "");

            noNetView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 100);

            noNetView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * partNumber must be non-null because equals is called on it. Only the first matching
     * commodity is removed, and the break must follow, because the list was changed outside the
     * iterator and a further next() would throw ConcurrentModificationException. An unknown
     * partNumber changes nothing but still refreshes the empty state and menu.
     */
    private void removeProduct(String partNumber) {
        Iterator<Commodity> it = commodities.iterator();
        while (it.hasNext()) {
            Commodity commodity = it.next();
            if (partNumber.equals(commodity.partNumber)) {
                commodities.remove(commodity);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        refreshEmptyState();
    }

    @SuppressWarnings("unchecked")
    private void showProductList(Object obj) {
        // A null reply keeps the current items; otherwise the contents are replaced inside the
        // same instance the adapter holds.
        if (obj != null) {
            List<Commodity> list = (List<Commodity>) obj;
            commodities.clear();
            commodities.addAll(list);
        }

        if (adapter == null) {
            adapter = new ProductListAdapter(this, commodities, imageLoader, shoppingList,
                    null);
            adapter.setHandler(handler);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        listView.onRefreshComplete();

        refreshEmptyState();
    }

    /**
     * shoppingListShare must be non-null, since its fields are read without a check. The image is
     * chosen in order: the default avatar without store info, the head path decoded directly when
     * it names an existing file, the image cache's file for that URL when it is non-empty but not
     * a local file, and the default avatar when it is empty.
     */
    private void showShareDialog(ShareShoppingList shoppingListShare) {
        SharePopupWindow popupWindow = new SharePopupWindow(
                ShoppingListProductActivity.this, shoppingList, null, null, null);

        popupWindow.setShareTitle("分享清单");

        StoreInfo storeInfo = AccountManager.getStoreInfo();
        Bitmap shareImg = null;
        if (storeInfo == null) {
            shareImg = BitmapFactory.decodeResource(getResources(),
                    R.drawable.avatar_defult_friends);
        } else {

            if (!TextUtils.isEmpty(storeInfo.wdHeadUrl) && new File(storeInfo.wdHeadUrl).exists()) {
                shareImg = BitmapFactory
                        .decodeFile(storeInfo.wdHeadUrl);
            } else if(!TextUtils.isEmpty(storeInfo.wdHeadUrl)) {
                shareImg = BitmapFactory.decodeFile(ImageCache.getCachedFilePath(storeInfo.wdHeadUrl));
            } else {
                shareImg = BitmapFactory.decodeResource(getResources(),
                        R.drawable.avatar_defult_friends);
            }

        }

        String message = shoppingListShare.shareContent;
        popupWindow.setShareContent(shoppingList.name,
                message,
                shoppingListShare.shareUrl, shareImg);
        popupWindow.setSecondShareContent(shoppingList.name,
                shoppingListShare.shareContent, shoppingListShare.shareUrl,
                shareImg);
        // Holds the head URL whenever store info exists, even an empty one; otherwise the list is
        // empty.
        ArrayList<String> strList = new ArrayList<String>();
        if (storeInfo != null) {
            strList.add(storeInfo.wdHeadUrl);
        }
        popupWindow.setShareImageUrls(shoppingList.name,
                message, shoppingListShare.shareUrl, strList);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
                0, 0);
        return;
    }

    /**
     * Request code 1 is the one the menu's product search (initImageLoader) uses. A change made in the search screen is
     * carried into this screen's own result, and the list is reloaded without a progress dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // data is dereferenced without a check, so an OK result must carry an intent.
                    boolean modif = data.getBooleanExtra("modif", false);
                    if (modif) {
                        modified = true;
                        loadProducts(false, false);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void refreshList() {
        // Share content is requested only when the list has items; the reply arrives in the
        // handler as message 966, or as 967 with an error text.
        if (CollectionUtils.isEmpty(commodities)) {
            showToast("老板，清单里还没有商品呢~");
        } else {
            showProgress("");
            ProductRequestManager.getInstance().requestShare(
                    handler, shoppingList.id + "");
        }
    }

    @Override
    protected void initImageLoader() {
        // Opens product search for the current store and list; its result returns through
        // onActivityResult under requestCode.
        startActivityForResult(ProductSearchActivity.createIntent(
                ShoppingListProductActivity.this,
                AccountManager.getAccount().getStoreId(), shoppingList),
                requestCode);
        overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Every reply closes the progress dialog first, whichever request it answers and
            // whether or not a dialog was shown.
            hideProgress();
            switch (msg.what) {
                // products loaded
                case 960:
                    showProductList(msg.obj);
                    break;
                // loading products failed
                case 961:
                    // A failed load shows the empty view whatever the list holds, unlike
                    // refreshEmptyState, and leaves the menu state unchanged.
                    listView.onRefreshComplete();
                    showToast(((Bundle) msg.obj).getString("error_msg"));
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
                // Codes 965 and 967 only toast the error_msg carried in a Bundle in msg.obj.
                case 965:
                    showToast(((Bundle) msg.obj).getString("error_msg"));
                    break;
                // share content received
                case 966:
                    ShareShoppingList shareList = (ShareShoppingList) msg.obj;
                    showShareDialog(shareList);
                    break;
                case 967:
                    showToast(((Bundle) msg.obj).getString("error_msg"));
                    break;
                // product removed from the list
                case 964:
                    // The flag is set before removal, so the caller is told of the change even
                    // when no matching item is found locally.
                    modified = true;
                    String partNumber = (String) msg.obj;

                    removeProduct(partNumber);
                    break;
            }
        }

        ;
    };

    @Override
    public boolean processMessage(android.os.Message msg) {
        // Returns false for every message passed in.
        return false;
    }

    @Override
    public void recordClick(String p) {
        // Sends p to StatisticsProcessor as a custom click event.
        StatisticsProcessor.setCustomEvent("click", "clickno", p);
    }
}
