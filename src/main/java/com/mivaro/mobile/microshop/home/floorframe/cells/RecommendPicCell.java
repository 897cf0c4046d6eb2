/*
 * Binds one recommendation card in a floor list: product summary, material title and text, a
 * three-column picture grid, and a share or earnings button. A tap on that button either sends the
 * user to login or captures the selected pictures and fetches a share text (a converted link, a
 * share URL or a channel command). After the storage permission is granted, it shows a
 * DownloadGraphicDialog. When the dialog calls onSaveStart, the cell copies the text to the
 * clipboard and then runs a chain of CellHandler messages. That chain starts a background thread
 * that saves images and hands video URLs to the dialog. The request callbacks, the dialog
 * callbacks and that thread share state through fields: pendingText, recommendPics,
 * recommendCount, douyinUrl, officialText, cancelled and downloadDialog.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.item.CommodityViews;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityActivity;
import com.mivaro.mobile.microshop.douyin.model.ShareInfo2;
import com.mivaro.mobile.microshop.douyin.task.ShareTask;
import com.mivaro.mobile.microshop.found.ui.fragment.DownloadGraphicDialog;
import com.mivaro.mobile.microshop.found.ui.fragment.FoundGraphicFragment;
import com.mivaro.mobile.microshop.found.utils.ShareTextSwitch;
import com.mivaro.mobile.microshop.home.activity.RecommendTodayFragment;
import com.mivaro.mobile.microshop.home.activity.RecommendTomorrowFragment;
import com.mivaro.mobile.microshop.home.activity.TransformLinksActivity;
import com.mivaro.mobile.microshop.home.adapter.RecommendPicAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.BatchCustomLinkBean;
import com.mivaro.mobile.microshop.home.bean.MaterialInfoBean;
import com.mivaro.mobile.microshop.home.bean.RecommendPicItemBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.BatchCustomLinkTask;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.view.RoundAngleFrameLayout;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareBeanWithUnionHead;
import com.mivaro.mobile.microshop.popularize.task.CreateShareWithHeadIconTask;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.BitmapDownloadUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.LoginListener;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecommendPicCell extends BaseFloorCell<BaseBean> implements DownloadGraphicDialog.DialogEventListener,
                                                                         FoundGraphicFragment.LoginResult {
    /**
     * Exposure and click tracking record, rebuilt before each UnionStatisticsUtil call from
     * pageCode, sourceCode and the bound position.
     */
    private CommodityDetail2 trackData;
    /**
     * Layout variant checked throughout binding: 1 shows the share button, 2 shows the earnings
     * layout, and any other value (3 in the checks) hides the product card and prices.
     */
    private int viewType;
    /**
     * Set only by the adapter constructor; getViewType turns it into the recycler view type.
     */
    private int cellMode = 0;
    private String pageCode = "";
    private String sourceCode = "";
    /**
     * Toggled by the load-more container. It is reset to false on every bind, so a recycled view
     * starts in the same state.
     */
    private boolean expanded = false;
    /**
     * Set only by the second constructor. In cells built by the adapter constructor it stays null,
     * so a successful login from this cell refreshes nothing.
     */
    private VisibleTabFragment refreshCallback;
    /**
     * The dialog currently shown. downloadGraphic replaces it, and CellHandler reads it to push
     * state changes. Every handler branch checks isVisible first, so messages that arrive after a
     * dismiss are dropped.
     */
    private DownloadGraphicDialog downloadDialog;
    CommodityItem product;
    /**
     * Material text saved for the channel-command path. onSaveStart appends it after douyinUrl.
     */
    private String officialText;
    /**
     * Command returned by ShareTask. A non-empty value is what lets requestDouyinLink open the
     * dialog and lets onSaveStart copy anything on that path.
     */
    private String douyinUrl;
    SuningActivity activity3;
    /**
     * Pictures selected in the grid when the share or earnings button was tapped. prepareDownload
     * reads this list later on its worker thread, and recommendCount holds its size for the
     * dialog.
     */
    ArrayList<RecommendPicItemBean> recommendPics;
    private int recommendCount;
    /**
     * Created when the field is initialised, so it is bound to the looper of the thread that
     * builds the cell. Every message below is handled there, in the order it was sent.
     */
    private CellHandler handler = new CellHandler(this);
    private boolean shareFlag;
    /**
     * Set by onCancel and cleared by onSaveStart. copyToClipboard, prepareDownload and the worker
     * loop check it and stop early while it is true.
     */
    private boolean cancelled;
    /**
     * One-element holder for the text to copy. handleMaterial and the link callbacks write it, and
     * onSaveStart reads it on the non-channel path.
     */
    final String[] pendingText = new String[1];

    /**
     * Adapter-driven constructor. It keeps the adapter and mode but no refreshCallback. The cast
     * to SuningActivity throws ClassCastException if another Activity is passed.
     */
    public RecommendPicCell(Activity activity, CommodityItem product, int viewType,
                            FloorAdapter<BaseFloorCell> adapter, int mode) {
        super(product);
        this.activity = activity;
        this.activity3 = (SuningActivity) activity;
        this.product = product;
        this.adapter = adapter;
        cellMode = mode;
        this.viewType = viewType;

    }

    /**
     * Constructor for the recommend fragments. cellMode stays 0, so getViewType returns 1, and a
     * login started from this cell can refresh the fragment.
     */
    public RecommendPicCell(Activity activity, CommodityItem product, int viewType, VisibleTabFragment refreshCallback) {
        super(product);
        this.activity = activity;
        this.activity3 = (SuningActivity) activity;
        this.product = product;
        this.viewType = viewType;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public int getViewType() {
        // Mode 0 maps to 1. Any other mode is scaled by 1000, for example mode 2 gives view type
        // 2000, so each mode gets its own type in the shared adapter.
        if (cellMode == 0) {
            return 1;
        }
        return cellMode * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext())
                                                 .inflate(R.layout.item_recommend_new, parent, false));
    }

    @Override
    public void bindViewHolder(final FloorViewHolder viewHolder, final int position) {
        if (product != null && product instanceof CommodityItem) {

        } else {
            // With no product the cell hands itself to postRefresh and binds nothing, so none of
            // the listeners below are attached.
            postRefresh(this);
            return;
        }
        if (viewType == 1) {
            sourceCode = "";
        } else if (viewType == 2) {
            sourceCode = "";
        }
        // product.checked marks exposure as already sent, so tracking runs once per product object
        // rather than once per bind of a recycled view.
        if (!product.checked) {
            if (viewType == 1 || viewType == 2) {
                trackData = new CommodityDetail2.Builder().withPrimaryKey(pageCode).withTitle(sourceCode)
                        .withSubtitle("" + Utils.appendPaddedTwo("", position)).build();
                UnionStatisticsUtil.track(trackData, false);
                trackData = new CommodityDetail2.Builder().withPrimaryKey(pageCode).withTitle(sourceCode)
                        .withSubtitle("" + Utils.appendPaddedTwo("", position)).build();
                UnionStatisticsUtil.track(trackData, false);
            }
            if (viewType == 1) {
                trackData = new CommodityDetail2.Builder().withPrimaryKey(pageCode).withTitle(sourceCode)
                        .withSubtitle("" + Utils.appendPaddedTwo("", position)).build();
                UnionStatisticsUtil.track(trackData, false);
            }
            if (viewType == 2) {
                trackData = new CommodityDetail2.Builder().withPrimaryKey(pageCode).withTitle(sourceCode)
                        .withSubtitle("" + Utils.appendPaddedTwo("", position)).build();
                UnionStatisticsUtil.track(trackData, false);
            }
            product.checked = true;
        }
        final RecommendViewHolder2 holder3 = new RecommendViewHolder2(viewHolder.itemView);
        if (holder3.productPrice != null && viewType != 3) {
            // Channel items from isDouyinProduct or isKuaishouProduct show a price rounded up to
            // two decimals, for example "12.341" becomes 12.35. If the item has no dyCouponPrice,
            // getCouponAmountDecimal is used instead. An unparsable dyCouponPrice string makes the
            // BigDecimal constructor throw.
            if (isDouyinProduct(product) || isKuaishouProduct(product)) {
                BigDecimal cup;
                if (!TextUtils.isEmpty(product.getDyCouponPrice())) {
                    cup = new BigDecimal(product.getDyCouponPrice()).setScale(2, BigDecimal.ROUND_UP);
                } else {
                    cup = product.getCouponAmountDecimal();
                }
                CharSequence price = CommodityLabelSpans.buildYuanSizedText(activity, cup.toString(), getTextSizeRes());
                holder3.productPrice.setText(price.toString());
                Utils.setPriceTypeface(activity, holder3.productPrice);
            } else if (isCarrefourCcProduct(product)) {

            } else {
                CommodityViews.bindLabelText(activity, holder3.productPrice, product, getTextSizeRes());
            }
        }

        if (isDouyinProduct(product)) {
            holder3.priceTagView.setText("");
        } else if (isKuaishouProduct(product)) {
            holder3.priceTagView.setText("");
        } else {
            holder3.priceTagView.setText("");
        }

        if (holder3.productName != null && viewType != 3) {
            if (isDouyinProduct(product) || isKuaishouProduct(product) || isCarrefourCcProduct(product) || isCarrefourSjzfProduct(product)) {
                // The channel icon is drawn to the left of the name. setCompoundDrawables uses the
                // drawable's current bounds, so setBounds must run first. For a 40x40 icon this
                // gives 20x20 when isCarrefourCcProduct is true, 60x60 when isCarrefourSjzfProduct
                // is true, and 40x40 otherwise.
                Drawable drawable = null;
                if (isDouyinProduct(product)) {
                    drawable = activity.getResources().getDrawable(R.mipmap.icon_douyin_small24);
                } else if (isCarrefourCcProduct(product)) {
                    drawable = activity.getResources().getDrawable(R.mipmap.icon_carrefour_cc_shop);
                } else if (isCarrefourSjzfProduct(product)) {
                    drawable = activity.getResources().getDrawable(R.mipmap.icon_carrefour_sjzf);
                } else {
                    drawable = activity.getResources().getDrawable(R.mipmap.icon_kuaishou_small);
                }
                if (isCarrefourCcProduct(product)) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                } else if (isCarrefourSjzfProduct(product)) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2, drawable.getIntrinsicHeight() * 3 / 2);
                } else {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                holder3.productName.setCompoundDrawables(drawable, null, null, null);
                holder3.productName.setCompoundDrawablePadding(5);
                CommodityViews.setNameText(activity, holder3.productName, product, false);
            } else {
                // Drawables are cleared for other channels because the TextView may be recycled
                // from a channel item that still carries an icon.
                holder3.productName.setCompoundDrawables(null, null, null, null);
                CommodityViews.setNameText(activity, holder3.productName, product, true);
            }

        }
        ImageView itemImage = (ImageView) viewHolder.getView(R.id.img_pic);
        if (itemImage != null && viewType != 3) {
            CommodityViews.loadImage3(activity, itemImage, product);
        }

        // Reward badges are hidden for variant 3 and for the two command channels. Otherwise
        // CommodityViews.setRewardVisibility decides.
        if (viewType == 3 || isDouyinProduct(product) || isKuaishouProduct(product)) {
            holder3.activeImage.setVisibility(View.GONE);
        } else
            CommodityViews.setRewardVisibility(holder3.activeImage, product);


        // couponLayout is hidden unless the coupon text can be bound. This branch dereferences
        // couponLayout, so that view must exist even when couponPriceView is missing.
        if (holder3.couponPriceView != null && viewType != 3 && !isDouyinProduct(product) && !isKuaishouProduct(product)) {
            CommodityViews.bindVisibleText(activity, holder3.couponPriceView, holder3.couponLayout, product);
        } else {
            holder3.couponLayout.setVisibility(View.GONE);
        }

        if (holder3.activityView != null && viewType != 3) {
            if (product.hasCouponDescription() && !TextUtils.isEmpty(product.getCouponDescription())) {
                holder3.activityView.setVisibility(View.VISIBLE);
                holder3.activityView.setText("");
            } else {
                holder3.activityView.setVisibility(View.GONE);
            }
        }

        if (holder3.itemPrice != null && viewType != 3) {
            holder3.tagPrice.setVisibility(View.VISIBLE);
            // In variant 1, channel items show the commission rounded down to two decimals, for
            // example "3.456" becomes 3.45. Any exception, such as a non-numeric commission, is
            // swallowed, leaving itemPrice and tagPrice as they were. Variant 2 always shows "?"
            // in place of a figure.
            if (viewType == 1) {
                if(isDouyinProduct(product) || isKuaishouProduct(product) || isCarrefourCcProduct(product) || isCarrefourSjzfProduct(product)){
                    try {
                        BigDecimal earnings = new BigDecimal(product.getCommodity().getCommission());
                        String earningsString = earnings.setScale(2, BigDecimal.ROUND_DOWN).toString();
                        CharSequence price = CommodityLabelSpans.buildYuanSizedText(activity,earningsString, getPriceTextSizeRes());
                        holder3.itemPrice.setText(price);
                        if(TextUtils.isEmpty(price)) {
                            holder3.tagPrice.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                    }
                }else{
                    CommodityViews.bindPrice(activity, holder3.itemPrice, product, getPriceTextSizeRes(), false);
                }
            } else {
                holder3.itemPrice.setText(CommodityLabelSpans.buildYuanSizedText(activity, "?", getPriceTextSizeRes()));
            }
        }

        // The title, text (first capped at 8 lines) and picture grid are bound only when material
        // info exists. Without it, picAdapter stays null on this holder.
        if (product.getMaterialInfo() != null) {
            MaterialInfoBean materialInfo = product.getMaterialInfo();
            holder3.titleView.setText(materialInfo.getTitle());
            holder3.contentView.setMaxLines(8);
            holder3.contentView.setText(materialInfo.getOfficialDocument());
            holder3.picAdapter = new RecommendPicAdapter(activity, materialInfo.getmPicData(), product, viewType, pageCode, sourceCode, position);
            holder3.gridView.setAdapter(holder3.picAdapter);
            holder3.picAdapter.notifyDataSetChanged();
        }
        expanded = false;
        // The line count is known only after layout, so the check runs in a global layout
        // listener. The listener removes itself at once so it acts a single time per bind. Text of
        // 8 lines or fewer hides the load-more row.
        holder3.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder3.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (holder3.contentView.getLineCount() <= 8) {
                    holder3.loadMoreLayout.setVisibility(View.GONE);
                } else {
                    holder3.loadMoreLayout.setVisibility(View.VISIBLE);
                    holder3.expandLabel.setText("");
                    holder3.expandIcon.setImageResource(R.drawable.icon_down_bliu);
                }
            }
        });
        // Copies the material text on long press. Empty material clears the clipboard instead.
        // Both branches return false, so the long click is not consumed.
        holder3.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (product == null || product.getMaterialInfo() == null ||
                                TextUtils.isEmpty(product.getMaterialInfo().getOfficialDocument())) {
                    if (clipboard != null) {
                        clipboard.setText("");
                    }
                    return false;
                }
                if (clipboard != null) {
                    clipboard.setText(product.getMaterialInfo().getOfficialDocument());
                }
                try {
                    SuningToast.showMessage(activity, "\u5185\u5bb9\u6587\u6848\u5df2\u7ecf\u590d\u5236");
                } catch (Exception e) {
                }
                return false;
            }
        });
        holder3.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes by channel. Command channels open DyCommodityActivity with a channel type
                // string, and the two store channels go through IntentNavigator. Other items show
                // a guide: the share guide when the price type code is "99" and a pg action id is
                // present, otherwise the normal guide. The isCarrefourSjzfProduct branch returns
                // early, so it records no click.
                if (isDouyinProduct(product) || isKuaishouProduct(product)) {
                    DyCommodityActivity.start(activity, product.getCommodityCode(),
                                    isDouyinProduct(product) ? "douyin_channel_type" :
                                                    "kuanshou_channel_type");
                }else if(isCarrefourCcProduct(product)){
                    new IntentNavigator(activity).goToCarrefourCcCommodity(product.getCommodityCode(),product.getSupplierCode(),"");
                }else if(isCarrefourSjzfProduct(product)){
                    new IntentNavigator(activity).goToCarrefourCommodity(product.getCommodityCode(),product.getSupplierCode(),
                                    SearchPrefsUtils.getStringOrNull("store_city_code"),"","0000000000","",true);
                    return;
                } else {
                    if("99".equals(product.getPriceTypeCode()) && !TextUtils.isEmpty(product.getPgActionId())){
                        CommodityKeyUtils.showCommodityShareGuide(activity, 0, product, false);
                    }else{
                        CommodityKeyUtils.showCommodityGuide(activity, 0, product, false);
                    }
                }
                if (viewType == 1 || viewType == 2) {
                    trackData = new CommodityDetail2.Builder().withPrimaryKey(pageCode).withTitle(sourceCode)
                            .withSubtitle("" + Utils.appendPaddedTwo("", position)).build();
                    UnionStatisticsUtil.trackClick(trackData);
                }
            }
        });
        holder3.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login. A result of 1 refreshes the owning fragment
                // when it is one of the two recommend fragments, and the share itself is not
                // resumed. Logged-in users get the selected pictures captured first, because
                // downloadGraphic and prepareDownload read them later.
                if (!activity3.getUserService().isLogin()) {
                    activity3.gotoLogin(new LoginListener() {
                        @Override
                        public void onLoginResult(int result) {
                            if (result == 1 && refreshCallback != null) {
                                if (refreshCallback instanceof RecommendTodayFragment) {
                                    ((RecommendTodayFragment) refreshCallback).onRefresh(null);
                                } else if (refreshCallback instanceof RecommendTomorrowFragment) {
                                    ((RecommendTomorrowFragment) refreshCallback).onRefresh(null);
                                }
                            }
                        }
                    });
                } else {
                    recommendPics = holder3.picAdapter.getSelectedPics();
                    recommendCount = recommendPics.size();
                    if (product != null && product.getMaterialInfo() != null) {
                        // Picks the share route. Command channels call requestDouyinLink, the two
                        // store channels hand off to IntentNavigator share pages, and all others
                        // go through loadMaterial, which may end in the download dialog. Nothing
                        // starts when material info is missing.
                        if (isDouyinProduct(product) || isKuaishouProduct(product)) {
                            officialText = product.getMaterialInfo().getOfficialDocument();
                            requestDouyinLink(product.getCommodityCode(),
                                            product.getMaterialInfo().getOfficialDocument());
                        } else if(isCarrefourCcProduct(product)){
                            new IntentNavigator(activity).goToCreateCarrefourShare(product.getCommodityCode(),product.getSupplierCode(),
                                            SearchPrefsUtils.getStringOrNull("store_city_code"),"","",true);
                        } else if(isCarrefourSjzfProduct(product)){
                            new IntentNavigator(activity).goToCreateCarrefourShareFull(product.getCommodityCode(),product.getSupplierCode(),
                                            SearchPrefsUtils.getStringOrNull("store_city_code"),"","0000000000",false,true,false);
                        } else {
                            loadMaterial(product.getMaterialInfo());
                        }
                    }
                }
                // The share button is visible only in variant 1, so only that variant records its
                // click.
                if (viewType == 1) {
                    trackData = new CommodityDetail2.Builder().withPrimaryKey(pageCode).withTitle(sourceCode)
                            .withSubtitle("" + Utils.appendPaddedTwo("", position)).build();
                    UnionStatisticsUtil.trackClick(trackData);
                }
            }
        });
        // Same flow as the share button, but this layout is visible only in variant 2, which is
        // why the click is tracked for viewType 2.
        holder3.earningsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activity3.getUserService().isLogin()) {
                    activity3.gotoLogin(new LoginListener() {
                        @Override
                        public void onLoginResult(int result) {
                            if (result == 1 && refreshCallback != null) {
                                if (refreshCallback instanceof RecommendTodayFragment) {
                                    ((RecommendTodayFragment) refreshCallback).onRefresh(null);
                                } else if (refreshCallback instanceof RecommendTomorrowFragment) {
                                    ((RecommendTomorrowFragment) refreshCallback).onRefresh(null);
                                }
                            }
                        }
                    });
                } else {
                    recommendPics = holder3.picAdapter.getSelectedPics();
                    recommendCount = recommendPics.size();
                    if (product != null && product.getMaterialInfo() != null) {
                        if (isDouyinProduct(product) || isKuaishouProduct(product)) {
                            officialText = product.getMaterialInfo().getOfficialDocument();
                            requestDouyinLink(product.getCommodityCode(),
                                            product.getMaterialInfo().getOfficialDocument());
                        } else if(isCarrefourCcProduct(product)){
                            new IntentNavigator(activity).goToCreateCarrefourShare(product.getCommodityCode(),product.getSupplierCode(),
                                            SearchPrefsUtils.getStringOrNull("store_city_code"),"","",true);
                        } else if(isCarrefourSjzfProduct(product)){
                            new IntentNavigator(activity).goToCreateCarrefourShareFull(product.getCommodityCode(),product.getSupplierCode(),
                                            SearchPrefsUtils.getStringOrNull("store_city_code"),"","0000000000",false,true,false);
                        } else {
                            loadMaterial(product.getMaterialInfo());
                        }
                    }
                }
                if (viewType == 2) {
                    trackData = new CommodityDetail2.Builder().withPrimaryKey(pageCode).withTitle(sourceCode)
                            .withSubtitle("" + Utils.appendPaddedTwo("", position)).build();
                    UnionStatisticsUtil.trackClick(trackData);
                }
            }
        });
        holder3.loadMoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips between a 30-line and an 8-line cap on contentView and swaps the arrow
                // icon to match the new state.
                if (expanded) {
                    expanded = false;
                    holder3.contentView.setMaxLines(30);
                    holder3.expandLabel.setText("");
                    holder3.expandIcon.setImageResource(R.drawable.icon_up_bliu);
                } else {
                    expanded = true;
                    holder3.contentView.setMaxLines(8);
                    holder3.expandLabel.setText("");
                    holder3.expandIcon.setImageResource(R.drawable.icon_down_bliu);
                }
            }
        });

        // Final visibility per variant. Variant 1 shows the share button, variant 2 shows the
        // earnings layout, and other variants hide the product card and both prices but keep the
        // share button.
        if (viewType == 1) {
            holder3.itemPrice.setVisibility(View.VISIBLE);
            holder3.shareButton.setVisibility(View.VISIBLE);
            holder3.earningsLayout.setVisibility(View.GONE);
            holder3.productLayout.setVisibility(View.VISIBLE);
        } else if (viewType == 2) {
            holder3.itemPrice.setVisibility(View.VISIBLE);
            holder3.shareButton.setVisibility(View.GONE);
            holder3.earningsLayout.setVisibility(View.VISIBLE);
            holder3.productLayout.setVisibility(View.VISIBLE);
        } else {
            holder3.tagPrice.setVisibility(View.GONE);
            holder3.itemPrice.setVisibility(View.GONE);
            holder3.shareButton.setVisibility(View.VISIBLE);
            holder3.earningsLayout.setVisibility(View.GONE);
            holder3.productLayout.setVisibility(View.GONE);
        }
        // The isCarrefourCcProduct channel replaces the normal price and tag with its own
        // two-price layout. Other items restore the normal views, because a recycled holder may
        // still have them hidden.
        if(viewType == 1 || viewType == 2){
            if(isCarrefourCcProduct(product)){
                holder3.ccPriceLayout.setVisibility(View.VISIBLE);
                holder3.priceTagView.setVisibility(View.GONE);
                holder3.productPrice.setVisibility(View.GONE);
                holder3.ccPriceView.setText(String.format(activity.getString(R.string.home_price), product.getCommodityPrice()));
                holder3.ygPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, product.getYgPrice(), R.dimen.android_public_textsize_7sp));
                Utils.setPriceTypeface(activity, holder3.ygPriceView);
                Utils.setPriceTypeface(activity, holder3.ccPriceView);
            }else {
                holder3.ccPriceLayout.setVisibility(View.GONE);
                holder3.priceTagView.setVisibility(View.VISIBLE);
                holder3.productPrice.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadMaterial(MaterialInfoBean materialInfo) {
        handleMaterial(materialInfo);
    }

    /**
     * Checks the material text before any request. Empty text does nothing and opens no dialog.
     * Text over 1000 characters shows a toast and stops. Text with "http" after its first
     * character goes to requestCustomLink. Anything else, including text that begins with "http",
     * is stored in pendingText and sent to requestShareLink.
     */
    public void handleMaterial(MaterialInfoBean materialInfo) {

        if (!TextUtils.isEmpty(materialInfo.getOfficialDocument())) {
            if (materialInfo.getOfficialDocument().length() > 1000) {
                SuningToaster.showMessage(activity, R.string.transform_links_words_counts_limited);
                return;
            }
            if(materialInfo.getOfficialDocument().indexOf("http") > 0){
                requestCustomLink(materialInfo);
            }else{
                pendingText[0] = materialInfo.getOfficialDocument();
                requestShareLink(pendingText[0]);
            }
        }
    }

    private void requestCustomLink(MaterialInfoBean materialInfo){
        final BatchCustomLinkTask linkTask = new BatchCustomLinkTask(true);
        linkTask.setContent(materialInfo.getOfficialDocument());
        linkTask.setDataFlowId("".replaceAll("'", "\""));
        // The internal code is set only when the switch reads "1". "1" is also the default when
        // the switch is absent.
        String switchValue = SwitchManager.getInstance(activity).getSwitchValue("internal_c_switch","1");
        if(TextUtils.equals("1",switchValue)){
            linkTask.setInternalCode(switchValue);
        }
        // The id is set here and checked again in the callback, so only this request's result is
        // processed.
        linkTask.setId(8803);
        linkTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if(linkTask == null|| result == null){
                    return;
                }
                if(linkTask.getId() == 8803){
                    // Decides which text the dialog gets. Code "1" with converted content uses
                    // that content. Any other non-empty code removes each returned list entry from
                    // the original text, for example "text LINK" with list ["LINK"] becomes "text
                    // ". An empty code or a failed request falls back to the original text. A
                    // successful result with no BatchCustomLinkBean only reports a business
                    // exception and opens no dialog.
                    if(result.isSuccess()){
                        if(result.getData() != null && result.getData() instanceof BatchCustomLinkBean){
                            BatchCustomLinkBean data = (BatchCustomLinkBean) result.getData();
                            if(!TextUtils.isEmpty(data.getCode())){
                                if(TextUtils.equals(data.getCode(),"1") && !TextUtils.isEmpty(data.getCustomLinkContent())){
                                    pendingText[0] = data.getCustomLinkContent();
                                    downloadGraphic(pendingText[0],recommendCount);
                                }else{
                                    String officialDocument = materialInfo.getOfficialDocument();
                                    List<String> customLinkContentList = data.getCustomLinkContentList();
                                    if(customLinkContentList != null && customLinkContentList.size()> 0){
                                        for(int i = 0;i<customLinkContentList.size();i++){
                                            officialDocument =  officialDocument.replace(customLinkContentList.get(i),"");
                                        }
                                    }
                                    pendingText[0] = officialDocument;
                                    downloadGraphic(pendingText[0],recommendCount);
                                }
                            }else{
                                pendingText[0] = materialInfo.getOfficialDocument();
                                downloadGraphic(pendingText[0],recommendCount);
                            }
                        }else{
                            BusiExceptionUtil.reportBusiExceptionForClass(TransformLinksActivity.class, linkTask.getUrl(), "",
                                            "\u8c03\u7528\u4e00\u952e\u8f6c\u94fe\u63a5\u53e3\u65e0\u6570\u636e");
                        }

                    }else{
                        pendingText[0] = materialInfo.getOfficialDocument();
                        downloadGraphic(pendingText[0],recommendCount);
                    }
                }
            }
        });
        linkTask.execute();
    }

    private void requestShareLink(final String text) {
        // 请求分享链接
        CreateShareWithHeadIconTask shareTask = new CreateShareWithHeadIconTask(product.getCommodityCode(), product.getSupplierCode());
        if (!TextUtils.isEmpty(product.getCouponActiveId())) {
            shareTask.setCouponActivityId(product.getCouponActiveId());
        }
        if(product != null && !TextUtils.isEmpty(product.getPgActionId())){
            shareTask.setPgActionId(product.getPgActionId());
        }
        if("1".equals(product.getInternalC()) && !TextUtils.isEmpty(product.getAreaCode()) && !TextUtils.isEmpty(product.getStoreCode())){
            shareTask.setStoreAndArea(product.getStoreCode(),product.getAreaCode());
        }
        shareTask.setId(13091);
        shareTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed request, a result of the wrong type or null data ends silently with no
                // dialog. Without a share URL, the dialog opens with the text as given, and
                // pendingText still holds that same text from handleMaterial.
                if (!result.isSuccess()) {
                    return;
                }
                if (!(result.getData() instanceof ShareBeanWithUnionHead)) {
                    return;
                }
                ShareBeanWithUnionHead data = (ShareBeanWithUnionHead) result.getData();
                if (data == null) {
                    return;
                }
                CreateShareLinkBean shareLinkBean = CreateShareLinkBean.convertToShareLinkBean(data);
                if (shareLinkBean == null || TextUtils.isEmpty(shareLinkBean.getTextShareUrl())) {
                    downloadGraphic(text,recommendCount);
                    return;
                }
                // The share URL is added on a new line after the text, and that combined string
                // becomes what onSaveStart copies.
                StringBuffer copyContent = new StringBuffer(text).append("\n").append("").append(shareLinkBean.getTextShareUrl());
                pendingText[0] = copyContent.toString();
                downloadGraphic(pendingText[0],recommendCount);
            }
        });
        shareTask.execute();
    }

    private void requestDouyinLink(String productCode, final String text) {
        // The channel argument is chosen by isDouyinProduct or isKuaishouProduct. Any other
        // channel creates no task and returns.
        ShareTask shareTask =null;
        if(isDouyinProduct(product)){
            shareTask = new ShareTask(productCode, "douyin");
        }else if(isKuaishouProduct(product)){
            shareTask = new ShareTask(productCode, "kuaishou");
        }
        if(shareTask == null){
            return;
        }
        shareTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Success with a non-empty command stores it in douyinUrl and opens the dialog
                // with the plain text. onSaveStart adds douyinUrl back in front when it copies.
                // Every other outcome shows a toast and opens no dialog.
                if (!result.isSuccess()) {
                    SuningToast.showMessage(activity, "");
                    return;
                }

                if (result.getData() instanceof ShareInfo2) {
                    ShareInfo2 shareInfo = (ShareInfo2) result.getData();
                    douyinUrl = shareInfo.getCommand();
                    if (!TextUtils.isEmpty(douyinUrl)) {
                        downloadGraphic(text,recommendCount);
                    } else {
                        SuningToast.showMessage(activity, "");
                    }
                } else {
                    SuningToast.showMessage(activity, "");
                }
            }
        });
        shareTask.execute();
    }

    /**
     * Asks for storage write permission and then shows the dialog. The callback does nothing once
     * the activity is finishing or destroyed. A visible earlier dialog is dismissed before a new
     * one replaces downloadDialog. The new dialog cannot be cancelled by back press or outside
     * touch, and it reports to this cell. Any exception while requesting is only printed.
     */
    private void downloadGraphic(String text,int size) {
        try {
            PermissionRequester permissionRequester = new PermissionRequester(activity);
            PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
            permissionRequester.requestPermissionsWithCode(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5, 2,
                            new SNPermissionCallBack() {
                                @Override
                                public void onPermissionResult(List<PermissionResult> permissionResults) {
                                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                        return;
                                    }
                                    // Only one permission is requested, so at most one granted
                                    // result opens a dialog.
                                    for (int i = 0; i < permissionResults.size(); i++) {
                                        PermissionResult permissionResult = permissionResults.get(i);
                                        if (permissionResult != null && permissionResult.isGranted()) {
                                            if (downloadDialog != null && downloadDialog.isVisible()) {
                                                downloadDialog.dismiss();
                                            }
                                            downloadDialog = DownloadGraphicDialog.newInstance(activity,
                                                    text ,size);
                                            downloadDialog.setCancelable(false);
                                            downloadDialog.setEventListener(RecommendPicCell.this);
                                            downloadDialog
                                                            .show(activity.getFragmentManager(),
                                                                            "DownloadGraphicDialog");
                                        }
                                    }
                                }
                                @Override
                                public void onDialogAgreeResult(boolean b) {

                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the clipboard text. Variant 2 gets a prefix string resource first. The URL line is
     * added only when ShareTextSwitch allows it and the url is non-empty. A cancel, empty text or
     * a missing clipboard service leaves the clipboard unchanged.
     */
    private void copyToClipboard(String text, String url) {
        if (cancelled) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            if (viewType == 2) {
                builder.append(activity.getString(R.string.tomorrow_recommend_before));
            }
            builder.append(text);
            if (ShareTextSwitch.isShareTextEnabled(activity, shareFlag) && !TextUtils.isEmpty(url)) {
                builder.append("\n").append(activity.getString(R.string.share_editecontex, url));
            }
            clipboard.setText(builder.toString());
        }
    }

    @Override
    public void onSaveStart() {
        cancelled = false;
        handler.sendEmptyMessage(8);
        if (isDouyinProduct(product) || isKuaishouProduct(product)) {
            if (!TextUtils.isEmpty(douyinUrl)) {
                StringBuilder builder = new StringBuilder(douyinUrl).append("\r\n").append(officialText);
                copyToClipboard(builder.toString(),"");
            }
        }else{
            if (!TextUtils.isEmpty(pendingText[0])) {
                copyToClipboard(pendingText[0],"");
            }
        }
        handler.sendEmptyMessage(7);
    }

    /** The login callback of the material pages; this cell does nothing after a login. */
    @Override
    public void onLoggedIn() {
        release();
    }

    public void release() {

    }

    @Override
    public void onConfirm() {
        ShareUtils.openWeiXin(activity);
    }

    @Override
    public void onCancel() {
        // Stops the pending work at its next check. A running worker thread returns without
        // sending the final count.
        cancelled = true;
    }

    public void onDialogDismiss() {

    }

    /**
     * Runs the saves on a new thread. It reports through the handler because the dialog must be
     * updated on the handler's looper. A video item is not saved here: its URL goes to the dialog
     * in message 9. An image counts only if saveShareImage returns a non-empty path. For three
     * pictures where the second fails, progress is sent for indexes 0 and 2 and the final count is
     * 2.
     */
    private void prepareDownload() {
        if (cancelled) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                if (product != null && product instanceof CommodityItem) {

                } else {
                    // With no product the thread reports a count of zero at once, so the dialog
                    // still gets a final result.
                    handler.sendMessage(handler.obtainMessage(3, Integer.valueOf(count)));
                    return;
                }
                for (int i = 0; i < recommendPics.size(); i++) {
                    // Cancellation is checked before each item and again after each success, so no
                    // progress is posted once onCancel has run.
                    if (cancelled) {
                        return;
                    }
                    if (!TextUtils.isEmpty(recommendPics.get(i).getVideoUrl())) {
                        Message message = new Message();
                        message.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("videoUrl", recommendPics.get(i).getVideoUrl());
                        message.setData(bundle);
                        handler.sendMessage(message);
                        count ++;
                        if (cancelled) {
                            return;
                        }
                        handler.sendMessage(handler.obtainMessage(4, Integer.valueOf(i)));
                    } else if (recommendPics.get(i) != null &&
                                    !TextUtils.isEmpty(BitmapDownloadUtils.saveShareImage(activity,
                                                    recommendPics.get(i).getImgUrl()))) {
                        count++;
                        if (cancelled) {
                            return;
                        }
                        handler.sendMessage(handler.obtainMessage(4, Integer.valueOf(i)));
                    }
                }
                handler.sendMessage(handler.obtainMessage(3, Integer.valueOf(count)));
            }
        }).start();
    }

    /**
     * Looks up every view of the card by id. It is rebuilt on each bind, so each bind also
     * installs a new GridLayoutManager on the grid. picAdapter lives only in this instance, and
     * the button listeners read the selected pictures from it.
     */
    class RecommendViewHolder2 extends RecyclerView.ViewHolder {
        TextView titleView;
        AppCompatTextView contentView;
        TextView expandLabel;
        ImageView expandIcon;
        RelativeLayout loadMoreLayout;
        LinearLayout loadMoreContainer;
        RecyclerView gridView;
        ImageView picView;
        ImageView activeImage;
        RoundAngleFrameLayout productLayout;
        TextView productName;
        TextView productPrice;
        TextView itemPrice;
        TextView tagPrice;
        TextView shareButton;
        TextView priceTagView;
        LinearLayout couponLayout;
        TextView couponPriceView;
        TextView activityView;
        LinearLayout ccPriceLayout;
        TextView ccPriceView;
        TextView ygPriceView;
        RelativeLayout earningsLayout;
        TextView earningsView;
        private RecommendPicAdapter picAdapter;

        public RecommendViewHolder2(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_out_title);
            contentView = (AppCompatTextView) itemView.findViewById(R.id.item_out_text);
            expandLabel = (TextView) itemView.findViewById(R.id.text_load_more);
            expandIcon = (ImageView) itemView.findViewById(R.id.iv_load_more);
            loadMoreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_load_more);
            loadMoreContainer = (LinearLayout) itemView.findViewById(R.id.ll_load_more);
            gridView = (RecyclerView) itemView.findViewById(R.id.item_out_grid);
            picView = (ImageView) itemView.findViewById(R.id.img_pic);
            activeImage = (ImageView) itemView.findViewById(R.id.image_active);
            productLayout = (RoundAngleFrameLayout) itemView.findViewById(R.id.product_layout);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            productPrice = (TextView) itemView.findViewById(R.id.product_price);
            itemPrice = (TextView) itemView.findViewById(R.id.item_out_price);
            tagPrice = (TextView) itemView.findViewById(R.id.item_tag_price);
            shareButton = (TextView) itemView.findViewById(R.id.item_out_share);
            priceTagView = (TextView) itemView.findViewById(R.id.product_price_tag);
            ccPriceLayout = itemView.findViewById(R.id.price_carrefour_cc);
            ccPriceView = itemView.findViewById(R.id.tv_price_cc);
            ygPriceView = itemView.findViewById(R.id.tv_price_yg);
            // Three columns with vertical scrolling turned off, so the grid lays out all of its
            // rows inside the outer list rather than scrolling by itself.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            gridView.invalidateItemDecorations();
            gridView.setLayoutManager(layoutManager);
            couponLayout = itemView.findViewById(R.id.new_coupon_lay);
            couponPriceView = itemView.findViewById(R.id.tv_home_sub_coupon_price);
            activityView = itemView.findViewById(R.id.activity_tv);

            earningsLayout = (RelativeLayout) itemView.findViewById(R.id.recommend_estimated_earnings_layout);
            earningsView = (TextView) itemView.findViewById(R.id.recommend_estimated_earnings_tv);
        }
    }

    /**
     * Size resource for the main price text. It is protected so subclasses can supply another
     * dimension.
     */
    protected int getTextSizeRes() {
        return R.dimen.android_public_textsize_11sp;
    }

    /**
     * Size resource for the earnings figure, overridable in the same way.
     */
    protected int getPriceTextSizeRes() {
        return R.dimen.android_public_textsize_11sp;
    }

    /**
     * Each channel check compares getCommodityChannel with a fixed code: "2" here, then "3", "4"
     * and "5" below. A null item or a null channel gives false, because TextUtils.equals handles
     * null.
     */
    public boolean isDouyinProduct(CommodityItem production) {
        if (production == null) {
            return false;
        }
        return TextUtils.equals(production.getCommodityChannel(), "2");
    }

    public boolean isKuaishouProduct(CommodityItem production) {
        if (production == null) {
            return false;
        }
        return TextUtils.equals(production.getCommodityChannel(), "3");
    }
    public boolean isCarrefourCcProduct(CommodityItem production) {
        if (production == null) {
            return false;
        }
        return TextUtils.equals(production.getCommodityChannel(), "4");
    }
    public boolean isCarrefourSjzfProduct(CommodityItem production) {
        if (production == null) {
            return false;
        }
        return TextUtils.equals(production.getCommodityChannel(), "5");
    }

    // Message codes: 8 before copying, 7 after copying, 6 start download, 4 one item done, 3 all done, 9 video ready
    private static class CellHandler extends Handler {
        /**
         * A weak reference means queued messages do not keep the cell alive. Once the cell is
         * collected, or its activity is finishing, every message is dropped.
         */
        WeakReference<RecommendPicCell> ownerRef;

        CellHandler(RecommendPicCell owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (ownerRef.get() == null) {
                return;
            }
            if (ownerRef.get().activity.isFinishing()) {
                return;
            }
            // Each state change reaches the dialog only while it is visible. Message 7 also posts
            // 6, so the download starts after the success state has been applied.
            if (msg.what == 8) {
                DownloadGraphicDialog dialog = ownerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showDownloadingState();
                }
            } else if (msg.what == 7) {
                DownloadGraphicDialog dialog = ownerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showSuccessState();
                }
                ownerRef.get().handler.sendEmptyMessage(6);
            } else if (msg.what == 6) {
                ownerRef.get().prepareDownload();
            } else if (msg.what == 4) {
                // The worker sends 0-based indexes, and the dialog is given index + 1, so the
                // first item reads as 1.
                int index = (int) msg.obj;
                DownloadGraphicDialog dialog = ownerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.updateProgress(index + 1);
                }
            } else if (msg.what == 3) {
                int picusSize = (int) msg.obj;
                DownloadGraphicDialog dialog = ownerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showDownloadResult(picusSize);
                }
            }else if (msg.what == 9) {
                String url = msg.getData().getString("videoUrl");
                if (!TextUtils.isEmpty(url)) {
                    DownloadGraphicDialog dialog = ownerRef.get().downloadDialog;
                    if (dialog != null && dialog.isVisible()) {
                        SuningLog.d("","log--->videoUrl" + "\uff1a" + url);
                        dialog.startDownload(url);
                    }
                }
            }
        }
    }

}
