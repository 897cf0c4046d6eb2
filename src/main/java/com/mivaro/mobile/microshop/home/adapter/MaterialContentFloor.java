/*
 * Renders one material post in a feed: author avatar, name, relative time, view count, expandable
 * description, a picture grid and, outside the user's own page, a linked commodity with price and
 * a share-to-earn button. bindViewHolder fills a GraphicViewHolder and wires click handlers that
 * check login, send tracking and then navigate or share. The download flow runs requestShareLink,
 * then the link-conversion request in transformShareLink, then handler message 5, which copies the
 * text and opens DownloadGraphicDialog. The dialog calls back onSaveStart, which queues state
 * messages and starts preloadImages on a worker thread that reports progress and a final count
 * through the same handler. The cancelled flag, set by onCancel and read by the worker and
 * copyShareText, stops copying and image saving.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.found.bean.ShareCntlistBean;
import com.mivaro.mobile.microshop.found.request.ShareContentTask;
import com.mivaro.mobile.microshop.found.ui.fragment.DownloadGraphicDialog;
import com.mivaro.mobile.microshop.found.ui.fragment.MaterialFragment;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.BatchCustomLinkBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.MaterialBean;
import com.mivaro.mobile.microshop.home.bean.MaterialcommdtyPicBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.BatchCustomLinkTask;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.BitmapDownloadUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.TimeUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Floor cell for one MaterialBean; it is also the dialog's event listener and the fragment's login
 * callback, so a login finished from the download button resumes the share-link request through
 * onLoggedIn.
 */
public class MaterialContentFloor extends BaseFloorCell<BaseBean> implements DownloadGraphicDialog.DialogEventListener, MaterialFragment.LoginResult {

    /**
     * Every background result and dialog state change goes through this handler, so dialog updates
     * run in handleMessage rather than on the worker or network callback.
     */
    private MaterialHandler handler = new MaterialHandler(this);
    /**
     * Replaced with a fresh bean on each logged-in requestShareLink, filled by transformShareLink,
     * and read by onSaveStart to build the clipboard text.
     */
    private CreateShareLinkBean shareLink;
    /**
     * Key built on each download click and handed to the fragment together with this floor.
     */
    private String fileKey;
    private DownloadGraphicDialog downloadDialog;
    private MaterialBean materialBean;
    private IntentNavigator shareDialog = null;
    private boolean hasPreloaded;
    /**
     * Only dismissed in the shown code, through dismissLoading when message 5 arrives.
     */
    private LoadingDialog.LoadingController loadingDialog;
    /**
     * Adapter position from the last bind; the download click compares it with 0 to decide whether
     * to post the first-item event.
     */
    private int position;
    /**
     * Starts true, so the first tap on the description removes the line limit and the next tap
     * restores six lines; it lives on the floor, not the holder.
     */
    boolean expanded = true;
    /**
     * Written on the main thread by onSaveStart and onCancel, and polled by the preload thread
     * between images.
     */
    private boolean cancelled;
    private int floorIndex;
    private MaterialFragment materialFragment;
    private HashMap<String, CreateShareLinkBean> shareLinkCache = new HashMap<String, CreateShareLinkBean>();
    /**
     * Posted as both the event code and the payload of the CommonEvent sent on the first item's
     * first download.
     */
    public final int eventCode = 6688;
    private boolean fromOwnPage = false;

    public MaterialContentFloor(Activity context, MaterialFragment materialFragment, BaseBean data, FloorAdapter<BaseFloorCell> adapter, boolean fromOwnPage, int floorIndex) {
        super(data);
        this.activity = context;
        this.materialFragment = materialFragment;
        this.floorIndex = floorIndex;
        this.adapter = adapter;
        this.fromOwnPage = fromOwnPage;
    }

    @Override
    public int getViewType() {
        // View type is derived from the floor index, so floors with the same index share a type,
        // e.g. floorIndex 3 gives 3000.
        return floorIndex * 1000;
    }


    @Override
    public void release() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_graphic, parent, false);
        return new GraphicViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        // Any data that is not a MaterialBean, null included, makes the cell remove itself from
        // the adapter instead of binding.
        if (data == null || !(data instanceof MaterialBean)) {
            adapter.removeCell(this);
            return;
        }

        this.position = position;
        materialBean = (MaterialBean) data;
        final GraphicViewHolder holder = (GraphicViewHolder) viewHolder;
        // The border width is 0.75 dp converted to pixels.
        holder.headIcon.setBorderWidth(DensityUtils.toPixels(activity, 0.75f));
        holder.headIcon.setBorderColor(activity.getResources().getColor(R.color.color_ff837d));
        if (!TextUtils.isEmpty(materialBean.getMaterialContentBean().getFaceUrl())) {
            Meteor.with(activity).loadImage(materialBean.getMaterialContentBean().getFaceUrl(), holder.headIcon, R.mipmap.icon_grade_head);
        } else {
            // With no face URL, the bundled default head image is loaded through its
            // android.resource URI built by getResourceUri.
            Meteor.with(activity).loadImage(getResourceUri(activity, R.mipmap.icon_grade_head).toString(), holder.headIcon);
        }
        if (!TextUtils.isEmpty(materialBean.getMaterialContentBean().getNick())) {
            holder.nameText.setText(materialBean.getMaterialContentBean().getNick());
        } else {
            holder.nameText.setText("");
        }
        String timeString = "";
        if (!TextUtils.isEmpty(materialBean.getMaterialContentBean().getCreateTime())) {
            // A creation time containing a hyphen goes to getRelativeTime as a formatted time
            // string, and any other value goes to getRelativeTimeFromMillis as epoch milliseconds.
            if (materialBean.getMaterialContentBean().getCreateTime().contains("-")) {
                timeString = TimeUtils.getRelativeTime(materialBean.getMaterialContentBean().getCreateTime(), null);
            } else {
                timeString = TimeUtils.getRelativeTimeFromMillis(materialBean.getMaterialContentBean().getCreateTime());
            }
            holder.timeText.setText(timeString);
        } else {
            holder.timeText.setText("");
        }

        if (!TextUtils.isEmpty(materialBean.getViewCnt())) {
            holder.shareNumText.setText(materialBean.getViewCnt());
        } else {
            holder.shareNumText.setText("");
        }
        if (!TextUtils.isEmpty(materialBean.getMaterialContentBean().getDescription())) {
            holder.contentText.setText(materialBean.getMaterialContentBean().getDescription());
        } else {
            holder.contentText.setText("");
        }

        // The picture adapter gets the component list, this bind position and the content id, and
        // is set only when the list has entries.
        if (!CollectionUtils2.isEmpty(materialBean.getMaterialContentBean().getCompons())) {
            holder.componentAdapter = new FoundGraphicPicAdapter(activity, materialBean.getMaterialContentBean().getCompons(), position, materialBean.getId(), "", "",fromOwnPage,"");
            holder.picRecycler.setAdapter(holder.componentAdapter);
        }
        if (materialBean.getMaterialCommodityBean() != null && !CollectionUtils2.isEmpty(materialBean.getMaterialCommodityBean().getMaterialCommodityBean())) {
            // Only the first commodity of the list is shown in the product block.
            FloorItemGoodBean commodityBean = materialBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0);
            if (!TextUtils.isEmpty(commodityBean.getCommodityName())) {
                holder.productContentText.setText(commodityBean.getCommodityName());
            }
            if (!CollectionUtils2.isEmpty(materialBean.getMaterialCommodityBean().getMaterialcommodityPicBean())) {
                // The picture is the first entry whose commodity code and supplier code both equal
                // the shown commodity's; the loop stops at that match.
                for (MaterialcommdtyPicBean picBean : materialBean.getMaterialCommodityBean().getMaterialcommodityPicBean()) {
                    if (picBean != null
                            && TextUtils.equals(picBean.getCmmdtyCode(), commodityBean.getCommodityCode())
                            && TextUtils.equals(picBean.getSupplierCode(), commodityBean.getSupplierCode())) {
                        Meteor.with(activity).loadImage(picBean.getCmmdtyUrl(), holder.productPic);
                        break;
                    }

                }
            }
            // The commission price is formatted as a span, reduced to plain text and appended to
            // the button's prefix string.
            String buyMoney = Utils.formatPriceSpan(activity, commodityBean.getCommissionPrice(), 1f, 0.7f).toString();
            holder.shareButton.setText(activity.getString(R.string.fragment_home_item_good_make_money) + buyMoney);
            String price =commodityBean.getCommodityPrice();
            // The alternate pg price replaces the regular price only when both the pg action id
            // and the pg price are present, e.g. price "99", pg id "A1", pg price "79" shows "79";
            // an empty pg id keeps "99".
            if (!TextUtils.isEmpty(commodityBean.getPgActionId()) && !TextUtils.isEmpty(commodityBean.getPgPrice())) {
                price=commodityBean.getPgPrice();
            }
            holder.priceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, price,R.dimen.android_public_textsize_12sp));
        }
        // The product block and its line show only outside the user's own page and when a
        // commodity bean exists; otherwise the block is gone and the line is invisible but keeps
        // its space.
        if(!fromOwnPage && materialBean.getMaterialCommodityBean() != null) {
            holder.productLayout.setVisibility(View.VISIBLE);
            holder.bgLineView.setVisibility(View.VISIBLE);
        }else{
            holder.productLayout.setVisibility(View.GONE);
            holder.bgLineView.setVisibility(View.INVISIBLE);
        }
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user goes to login and nothing else happens.
                if (activity instanceof SuningActivity && !((SuningActivity) activity).getUserService().isLogin()) {
                    IntentNavigator helper = new IntentNavigator(activity);
                    helper.goToLogin();
                    return;
                }
                // Refreshes the view-count text from the server for material type "2" and this
                // content id.
                loadShareCount(holder.shareNumText, "2", "" + materialBean.getId());
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AhF0TrAaaa").withTitle("sucai").withSubtitle("ksfx").setContentId("" + materialBean.getId()).withPriceText("share").withLinkUrl("4").build());
                if (activity instanceof SuningActivity && !((SuningActivity) activity).getUserService().isLogin()) {
                    IntentNavigator helper = new IntentNavigator(activity);
                    helper.goToLogin();
                    return;
                }

                if (CollectionUtils2.isEmpty(materialBean.getMaterialCommodityBean().getMaterialCommodityBean())) {
                    return;
                }
                CommodityItem item = CommodityConverter.fromFloorItem(materialBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0));
                // An old-style coupon takes precedence; the newer coupon info is attached only
                // when there is no old coupon.
                if (materialBean.getOldCoupon() != null) {
                    item.setLegacyCoupon(materialBean.getOldCoupon());
                } else if(materialBean.getCoupon()!=null){
                    item.setCouponInfo(materialBean.getCoupon());
                }
                ShareManager.getInstance().share(activity, item);
            }
        });
        holder.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigator is created on first use and kept in shareDialog for later clicks
                // on this floor.
                if (shareDialog == null) {
                    shareDialog = new IntentNavigator(activity);
                }
                // The click is tracked only when a first commodity exists, with its codes
                // attached.
                if(materialBean.getMaterialCommodityBean() != null && !CollectionUtils2.isEmpty(materialBean.getMaterialCommodityBean().getMaterialCommodityBean())){
                    FloorItemGoodBean bean = materialBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0);
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AhF0TrAaaa").withTitle("sucai").withSubtitle("sp").setContentId("" + materialBean.getId()).withPriceText("prd").withCategory(bean.getCommodityCode())
                            .withShopId(bean.getSupplierCode()).withShopName(bean.getSupplierCode()).withLevelText(bean.getPriceTypeCode()).build());
                }
                if (CollectionUtils2.isEmpty(materialBean.getMaterialCommodityBean().getMaterialCommodityBean())) {
                    return;
                }
                // Pg commodities open their own detail page with the pg action id; others open the
                // regular detail page with commodity code, supplier code and independence flag in
                // a bundle.
                if (materialBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).isPgGood()){
                    Bundle bundle = new Bundle();
                    shareDialog.goToPgCommodityDetail(materialBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getCommodityCode(),
                            materialBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getSupplierCode(),materialBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getPgActionId(),
                            "", bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode", materialBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getCommodityCode());
                    bundle.putString("supplierCode", materialBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getSupplierCode());
                    bundle.putLong("isIndepent",materialBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getIsIndepent());
                    shareDialog.goToCommodityNew(bundle);
                }
            }
        });
        holder.downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof SuningActivity && !((SuningActivity) activity).getUserService().isLogin()) {
                    IntentNavigator helper = new IntentNavigator(activity);
                    helper.goToLogin();
                    return;
                }
                // The key joins the app's unique id with the current time in milliseconds, so each
                // click produces a new value.
                fileKey = SuningApplication.getUniqueId() + System.currentTimeMillis();
                // Registers this floor and the key with the fragment before the share-link
                // request, so onLoggedIn can restart it after a login.
                materialFragment.setLoginInfo(MaterialContentFloor.this, fileKey);
                requestShareLink(holder.shareNumText);
                if(fromOwnPage){
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AUayzjAAAa").withTitle("sucai").withSubtitle("xzsc").setContentId("" + materialBean.getId()).withPriceText("article").build());
                }else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AhF0TrAaaa").withTitle("sucai").withSubtitle("xzsc").setContentId("" + materialBean.getId()).withPriceText("article").build());
                }

                // Only the item at position 0 posts the event, and only while the stored
                // "FOUNDGRAPHIC_FIRST" flag is true, which is also the default when it is unset.
                if(MaterialContentFloor.this.position==0&& SearchPrefsUtils.getBoolean2("FOUNDGRAPHIC_FIRST", true)){
                    EventBus.getDefault().post(new CommonEvent<Integer>(eventCode, eventCode));
                }
            }
        });

        // The relative time text is copied into a final local so the click listener below can put
        // it in the share bundle.
        final String shareTimeString = timeString;
        holder.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof SuningActivity && !((SuningActivity) activity).getUserService().isLogin()) {
                    IntentNavigator helper = new IntentNavigator(activity);
                    helper.goToLogin();
                    return;
                }
                if (shareDialog == null) {
                    shareDialog = new IntentNavigator(activity);
                }
                if(fromOwnPage){
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AUayzjAAAa").withTitle("sucai").withSubtitle("fxsc").setContentId("" + materialBean.getId()).withPriceText("share").withLinkUrl("1").build());
                }else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AhF0TrAaaa").withTitle("sucai").withSubtitle("fxsc").setContentId("" + materialBean.getId()).withPriceText("share").withLinkUrl("1").build());
                }
                // The share page gets a non-video flag, the displayed time text and the whole
                // MaterialBean as a Serializable.
                Bundle bundle = new Bundle();
                bundle.putBoolean("videoFlag",false);
                bundle.putString("timeStr",shareTimeString);
                bundle.putSerializable("data",materialBean);
                shareDialog.goToMaterialShare(bundle);
                // The view count is refreshed after the share page is opened.
                loadShareCount(holder.shareNumText, "2", "" + materialBean.getId());
            }
        });
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(materialBean.getMaterialContentBean().getDescription(), true);
                // Returning true consumes the long press, so the description's tap listener does
                // not also toggle its line limit.
                return true;
            }
        });
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded) {
                    holder.contentText.setMaxLines(Integer.MAX_VALUE);
                } else {
                    holder.contentText.setMaxLines(6);
                }
                expanded = !expanded;
            }
        });
    }
    /**
     * Builds the content's detail URL and sends it for conversion; when the hosting activity's
     * user service is missing or logged out, it opens login instead.
     */
    private void requestShareLink(TextView shareNumText) {
        // Reads data directly, so it works when called from onLoggedIn before any bind has set
        // materialBean.
        final MaterialBean bean = ((MaterialBean)data);
        IntentNavigator helper = new IntentNavigator(activity);

        // The activity is cast without a type check, so this path requires the activity to be of
        // that class.
        if (((SuningActivity) activity).getUserService() != null && ((SuningActivity) activity).getUserService().isLogin()) {
            // A fresh bean is created before the request, because transformShareLink's callback
            // writes the converted URL into this field.
            shareLink = new CreateShareLinkBean();
            // The text view is null when the call comes from onLoggedIn, and loadShareCount then
            // skips the display update.
            loadShareCount(shareNumText, "2", "" + bean.getId());
            // For content id 42 the URL is the mobile base URL followed by
            // "/bcdetail.htm?contentId=42&share_source=tk".
            transformShareLink(UrlConfig.mobileBaseUrl + "/bcdetail.htm?contentId=" + bean.getId()+"&share_source=tk");
        } else {
            helper.goToLogin();
        }
    }

    /**
     * Holds the views of one material post; the picture grid is set up once here, while content
     * and listeners are replaced on each bind.
     */
    public class GraphicViewHolder extends FloorViewHolder {
        private CircleImageView headIcon;
        private TextView nameText;
        private TextView timeText;
        private TextView shareNumText;
        private TextView contentText;
        private RecyclerView picRecycler;
        private TextView downloadText;
        private TextView shareText;
        private TextView priceText;
        private TextView shareButton;
        private FoundGraphicPicAdapter componentAdapter;
        private final View productLayout;
        private final CustomRoundAngleImageView productPic;
        private final TextView productContentText;
        private View lineView;
        private View bgLineView;

        public GraphicViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line);
            bgLineView = itemView.findViewById(R.id.bg_line);
            headIcon = (CircleImageView) itemView.findViewById(R.id.img_icon_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_custom_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_custom_create_time);
            shareNumText = (TextView) itemView.findViewById(R.id.share_num);
            contentText = (TextView) itemView.findViewById(R.id.found_tv_content_des);
            picRecycler = (RecyclerView) itemView.findViewById(R.id.found_recycle_pic);
            downloadText = (TextView) itemView.findViewById(R.id.found_tv_download);
            shareText = (TextView) itemView.findViewById(R.id.found_tv_share);
            priceText = (TextView) itemView.findViewById(R.id.found_tv_price);
            shareButton = (TextView) itemView.findViewById(R.id.share);
            productLayout = itemView.findViewById(R.id.rl_product);
            productContentText = (TextView) itemView.findViewById(R.id.tv_product_content);
            productPic = (CustomRoundAngleImageView) itemView.findViewById(R.id.product_pic);
            // A three-column grid that reports it cannot scroll vertically, so all pictures lay
            // out at full height inside the outer list.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            picRecycler.invalidateItemDecorations();
            picRecycler.setLayoutManager(layoutManager);
        }
    }

    /**
     * UI handler: 5 share link ready, 8 download start, 7 download success,
     * 6 start image preload, 4 progress, 3 download result.
     */
    private class MaterialHandler extends Handler {
        /**
         * The owning floor is reached only through this reference, and each message is dropped
         * once it is cleared.
         */
        WeakReference<MaterialContentFloor> ownerRef;

        MaterialHandler(MaterialContentFloor owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ownerRef.get() == null) {
                return;
            }
            // Messages that arrive after the activity starts finishing are ignored, so no dialog
            // is shown or updated on a closing screen.
            if (ownerRef.get().activity.isFinishing()) {
                return;
            }
            if (msg.what == 5) {
                if (!(ownerRef.get().data instanceof MaterialBean)) {
                    return;
                }
                // The converted link has arrived, so any loading controller is dismissed before
                // the dialog opens.
                ownerRef.get().dismissLoading();
                final MaterialBean bean = (MaterialBean) ownerRef.get().data;
                // This local takes the bean carried by the message and shadows the field of the
                // same name.
                CreateShareLinkBean shareLink = (CreateShareLinkBean) msg.obj;
                StringBuilder builder = new StringBuilder();
                // The clipboard and dialog text is the description, a newline, and the
                // share_editecontex string formatted with the share URL, which is empty after a
                // failed conversion.
                builder.append(bean.getMaterialContentBean().getDescription());
                builder.append("\n");
                builder.append(ownerRef.get().activity.getString(R.string.share_editecontex, shareLink.getShareUrl()));
                // The dialog gets the number of picture components, or 0 when the list is empty or
                // null.
                int size = 0;
                if (!CollectionUtils2.isEmpty(bean.getMaterialContentBean().getCompons())) {
                    size = bean.getMaterialContentBean().getCompons().size();
                }
                // Copied without a toast, then the same text is passed to the download dialog.
                copyToClipboard(builder.toString(), false);
                ownerRef.get().showDownloadDialog(builder.toString(), size,bean.getId());
            } else if (msg.what == 8) {
                DownloadGraphicDialog dialog = ownerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showDownloadingState();
                }
            } else if (msg.what == 7) {
                DownloadGraphicDialog dialog = ownerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showSuccessState();
                }
            } else if (msg.what == 6) {
                ownerRef.get().preloadImages();
            } else if (msg.what == 4) {
                // The payload is the zero-based index of the image just saved, shown one-based,
                // e.g. index 0 shows as 1.
                int progress = (int) msg.obj;
                DownloadGraphicDialog dialog = ownerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.updateProgress(progress + 1);
                }
            } else if (msg.what == 3) {
                // The payload is the success count from preloadImages, or 0 when the data was not
                // a MaterialBean.
                int result = (int) msg.obj;
                DownloadGraphicDialog dialog = ownerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showDownloadResult(result);
                }
            }
        }
    }

    /**
     * A still-visible previous dialog is dismissed first, so only the newest one holds the
     * downloadDialog reference that handler updates use.
     */
    private void showDownloadDialog(String desc, int size,long contentId) {
        if (downloadDialog != null && downloadDialog.isVisible()) {
            downloadDialog.dismiss();
        }
        downloadDialog = DownloadGraphicDialog.newInstanceWithProduct(activity, desc, size,contentId,fromOwnPage);
        // Not cancelable, so it closes only through its own controls, which report back via
        // onConfirm, onCancel or onSaveStart.
        downloadDialog.setCancelable(false);
        downloadDialog.setEventListener(this);
        downloadDialog.setDialogTitle(activity.getString(R.string.found_download_graphic));
        downloadDialog.show(activity.getFragmentManager(), "DownloadGraphicDialog");
    }

    @Override
    public void onSaveStart() {
        // Cleared here so an earlier cancel does not block this save.
        cancelled = false;
        handler.sendEmptyMessage(8);
        MaterialBean bean = (MaterialBean) data;
        if (shareLink != null) {
            // Without a share link the URL argument is null, and the formatted string receives
            // that null.
            copyShareText(bean.getMaterialContentBean().getDescription(), shareLink.getShareUrl());
        } else {
            copyShareText(bean.getMaterialContentBean().getDescription(), null);
        }
        handler.sendEmptyMessage(7);
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onConfirm() {
        ShareUtils.openWeiXin(activity);
    }

    @Override
    public void onCancel() {
        cancelled = true;
    }

    @Override
    public void onLoggedIn() {
        // Resumes the download flow after login; there is no text view to update, so null is
        // passed.
        requestShareLink(null);
    }

    /**
     * Saves each display image on a background thread, posting message 4 with the index of every
     * saved image and message 3 with the total; nothing starts if the dialog was already
     * cancelled.
     */
    private void preloadImages() {
        if (cancelled) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (data == null || !(data instanceof MaterialBean)) {
                    handler.sendMessage(handler.obtainMessage(3, 0));
                    return;
                }
                MaterialBean materialBean = (MaterialBean) data;
                // The count starts at 1 when hasPreloaded is true and at 0 otherwise.
                int successCount = hasPreloaded ? 1 : 0;
                // Without display images the thread returns without a result message, so the
                // dialog keeps its previous state.
                if (materialBean.getMaterialContentBean() == null || materialBean.getMaterialContentBean().getDisplayJson() == null
                        || CollectionUtils2.isEmpty(materialBean.getMaterialContentBean().getDisplayJson().getMaterialContentDisplayImageBean())) {
                    return;
                }
                for (int i = 0; i < materialBean.getMaterialContentBean().getDisplayJson().getMaterialContentDisplayImageBean().size(); i++) {
                    if (cancelled) {
                        return;
                    }
                    // Null entries and images whose save returns an empty URI are skipped and not
                    // counted. With three images where the second fails, progress shows 1 then 3
                    // and the result is 2.
                    if (materialBean.getMaterialContentBean().getDisplayJson().getMaterialContentDisplayImageBean().get(i) == null) {
                        continue;
                    }
                    String uri = BitmapDownloadUtils.saveShareImage(activity, materialBean.getMaterialContentBean().getDisplayJson().
                            getMaterialContentDisplayImageBean().get(i).getImageUrl());
                    if (TextUtils.isEmpty(uri)) {
                        continue;
                    }
                    successCount++;
                    // Cancel is checked again after each save, so a cancel during a slow download
                    // suppresses its progress and the final result.
                    if (cancelled) {
                        return;
                    }
                    handler.sendMessage(handler.obtainMessage(4, i));
                }
                handler.sendMessage(handler.obtainMessage(3, successCount));
            }
        }).start();
    }

    private static Uri getResourceUri(Context context, int resId) {
        Resources res = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + res.getResourcePackageName(resId) + '/'
                + res.getResourceTypeName(resId) + '/' + res.getResourceEntryName(resId));
    }

    /**
     * Does nothing once the activity is finishing or when no loading controller is set.
     */
    public void dismissLoading() {
        if (activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Empty or null text is ignored; the optional toast confirms a copy made by long-pressing the
     * description.
     */
    private void copyToClipboard(String desc, boolean needToast) {
        if (TextUtils.isEmpty(desc))
            return;
        ClipboardManager c = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (c == null) {
            return;
        }
        c.setText("" + desc);
        if (needToast) {
            ToastHelper.showTextToast(activity, R.string.found_graphic_save_txt_had);
        }
    }

    /**
     * Skipped after a cancel or when the description is empty; otherwise the clipboard gets the
     * description, a newline and the formatted share string.
     */
    private void copyShareText(String desc, String url) {
        if (cancelled) {
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        ClipboardManager c = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (c == null) {
            return;
        }
        c.setText(desc + "\n" + activity.getString(R.string.share_editecontex, url));
    }

    /**
     * Requests share statistics for one material; on success only the first entry's view count is
     * shown, and a null text view just skips the update.
     */
    private void loadShareCount(final TextView allNumText, String materialType, String materialId) {
        ShareContentTask task = new ShareContentTask();
        // Loading type 1 is passed through to the task unchanged.
        task.setLoadingType(1);
        task.setShareParams(materialType, materialId);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof ShareCntlistBean) {
                    ShareCntlistBean shareCntlistBean = (ShareCntlistBean) result.getData();
                    if (shareCntlistBean != null && !CollectionUtils2.isEmpty(shareCntlistBean.getShareCntList()) && shareCntlistBean.getShareCntList().get(0) != null) {
                        if (allNumText != null) {
                            allNumText.setText(shareCntlistBean.getShareCntList().get(0).getViewCnt());
                        }
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Converts the URL through the batch custom-link request and always reports through message 5
     * except when a successful result carries no BatchCustomLinkBean; in that case nothing is sent
     * and no dialog appears.
     */
    private void transformShareLink(String url) {
        BatchCustomLinkTask task = new BatchCustomLinkTask();
        task.setContent(url);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed request shows a toast, clears the URL and still sends message 5, so the
                // dialog opens with an empty link.
                if (!result.isSuccess()) {
                    SuningToast.showMessage(activity, activity.getString(R.string.transform_links_fail));
                    shareLink.setShareUrl("");
                    handler.sendMessage(handler.obtainMessage(5, shareLink));
                    return;
                }
                if (result.getData() == null || !(result.getData() instanceof BatchCustomLinkBean)) {
                    return;
                }
                BatchCustomLinkBean bean = (BatchCustomLinkBean) result.getData();
                if (TextUtils.isEmpty(bean.getCode())) {
                    SuningToast.showMessage(activity, activity.getString(R.string.transform_links_fail));
                    shareLink.setShareUrl("");
                    handler.sendMessage(handler.obtainMessage(5, shareLink));
                } else if (TextUtils.equals(bean.getCode(), "1") && !TextUtils.isEmpty(bean.getCustomLinkContent())) {
                    shareLink.setShareUrl(bean.getCustomLinkContent());
                    handler.sendMessage(handler.obtainMessage(5, shareLink));
                } else {
                    SuningToast.showMessage(activity, activity.getString(R.string.transform_links_fail));
                    shareLink.setShareUrl("");
                    handler.sendMessage(handler.obtainMessage(5, shareLink));
                }
            }
        });
        task.execute();
    }
}
