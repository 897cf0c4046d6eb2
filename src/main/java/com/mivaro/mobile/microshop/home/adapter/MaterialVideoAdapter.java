/*
 * Renders one "material video" post as a list cell: the author's avatar, name and relative post
 * time, the title, the duration, the cover image and a view count, plus a product strip built from
 * the first attached commodity. bindViewHolder fills a VideoViewHolder from the cell's
 * MaterialBean and attaches click handlers that report tracking events, open the video player, the
 * product detail page, the material share page or a download dialog, or send the user to login
 * first. Login-gated actions also call loadShareCount, which asks the server for a fresh count and
 * writes it into the same view-count label. The cell keeps some state across clicks: the expand
 * toggle for the title text, a lazily created navigator, and the title cached at bind time that
 * downloadVideo later reads, so bind must run before a download.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.found.dialog.VideoDownloadDialog;
import com.mivaro.mobile.microshop.found.bean.ShareCntlistBean;
import com.mivaro.mobile.microshop.found.request.ShareContentTask;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.MaterialBean;
import com.mivaro.mobile.microshop.home.bean.MaterialcommdtyPicBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.popularize.callback.MaterialVideoLoginResult;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.TimeUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

/**
 * A floor cell that is its own binder; its data must be a MaterialBean holding a video bean, or
 * bindViewHolder removes the cell from its adapter.
 */
public class MaterialVideoAdapter extends BaseFloorCell<BaseBean> implements MaterialVideoLoginResult {
    /**
     * Read as "the next tap expands": true makes the next tap on the title lift the line limit,
     * and false makes it restore six lines. The flag lives on the cell rather than on the holder.
     */
    boolean isTextExpanded = true;
    /**
     * Created on first use by the product-strip and share-button handlers, then reused by later
     * clicks.
     */
    private IntentNavigator shareNavigator = null;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    /**
     * Multiplied by 1000 in getViewType, so each index maps to its own view-type number.
     */
    private int viewTypeIndex;
    /**
     * Copied from the video bean on every bind and handed to the download dialog as its title,
     * which is why downloadVideo depends on a prior bind.
     */
    private String videoTitle;
    /**
     * Forwarded to the download dialog's share parameters. Nothing in this class assigns it, so it
     * carries Java's default of false.
     */
    private boolean autoDownload;

    /**
     * Selects the tracking key used for the cover, download and share clicks, and hides the
     * product strip when true.
     */
    private boolean isSelfMedia;
    /**
     * The activity is kept in the inherited field. The click handlers cast it to SuningActivity
     * for the login check, so any other Activity type would throw ClassCastException on those
     * clicks.
     */
    public MaterialVideoAdapter(Activity activity, BaseBean data, FloorAdapter<BaseFloorCell> floorAdapter, boolean isSelfMedia, int viewTypeIndex) {
        super(data);
        this.activity = activity;
        this.floorAdapter = floorAdapter;
        this.viewTypeIndex = viewTypeIndex;
        this.isSelfMedia = isSelfMedia;
    }

    @Override
    public int getViewType() {
        // For example, an index of 3 yields view type 3000.
        return viewTypeIndex*1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int type) {
        // The view is inflated against the parent for its layout params but not attached, because
        // attachToRoot is false.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.item_material_video, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        // Data that is not a MaterialBean is not bound; the cell is removed from the list instead.
        if (data != null && data instanceof MaterialBean) {
            final MaterialBean materialBean = (MaterialBean) data;
            // The cast assumes the holder was made by this cell's createViewHolder.
            final VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // The video bean is dereferenced here and in later handlers without a null check, so
            // it must be present whenever the data is a MaterialBean.
            videoTitle = materialBean.getMaterialVideoBean().getTitle();
            // An avatar is loaded only for a non-empty URL; an empty URL leaves the image view as
            // it is.
            if (!TextUtils.isEmpty(materialBean.getMaterialVideoBean().getFaceUrl())) {
                Meteor.with(activity).loadImage(materialBean.getMaterialVideoBean().getFaceUrl(), viewHolder.headImage);
            }

            // Text fields are set to "" when their source is empty, so a reused holder does not
            // keep the previous post's text.
            if (!TextUtils.isEmpty(materialBean.getMaterialVideoBean().getNick())) {
                viewHolder.nameText.setText(materialBean.getMaterialVideoBean().getNick());
            } else {
                viewHolder.nameText.setText("");
            }

            // Declared outside the branch so the share-button handler can capture the formatted
            // time later through finalTimeStr.
            String timeStr = "";
            if (!TextUtils.isEmpty(materialBean.getMaterialVideoBean().getCreateTime())) {
                // A creation time containing "-" is treated as a formatted date string and passed
                // with a null pattern; any other value is treated as a millisecond count in string
                // form.
                if (materialBean.getMaterialVideoBean().getCreateTime().contains("-")) {
                    timeStr = TimeUtils.getRelativeTime(materialBean.getMaterialVideoBean().getCreateTime(), null);
                } else {
                    timeStr = TimeUtils.getRelativeTimeFromMillis(materialBean.getMaterialVideoBean().getCreateTime());
                }
                viewHolder.timeText.setText(timeStr);
            } else {
                viewHolder.timeText.setText("");
            }

            if (!TextUtils.isEmpty(materialBean.getMaterialVideoBean().getTitle())) {
                viewHolder.contentText.setText(materialBean.getMaterialVideoBean().getTitle());
            } else {
                viewHolder.contentText.setText("");
            }

            if (!TextUtils.isEmpty(materialBean.getMaterialVideoBean().getVideoDuration())) {
                // The raw value is a number of seconds in string form, which formatDuration turns
                // into an mm:ss label.
                viewHolder.durationText.setText(formatDuration(materialBean.getMaterialVideoBean().getVideoDuration()));
            } else {
                viewHolder.durationText.setText("");
            }

            if (!TextUtils.isEmpty(materialBean.getMaterialVideoBean().getImageUrl())) {
                Meteor.with(activity).loadImage(materialBean.getMaterialVideoBean().getImageUrl(), viewHolder.videoImage);
            }

            // This count from the list data is shown first; loadShareCount overwrites it with the
            // server's value after a login-gated action.
            if (!TextUtils.isEmpty(materialBean.getViewCnt())) {
                viewHolder.shareNumText.setText(materialBean.getViewCnt());
            } else {
                viewHolder.shareNumText.setText("");
            }

            //商品信息-----------
            if (materialBean.getMaterialCommodityBean() != null &&
                    !CollectionUtils2.isEmpty(materialBean.getMaterialCommodityBean().getMaterialCommodityBean())) {
                // Only the first commodity in the list feeds the price, picture, name and
                // commission shown here.
                FloorItemGoodBean item = materialBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0);

                String priceText = item.getCommodityPrice();
                // When the item has both a non-empty PgActionId and a non-empty PgPrice, PgPrice
                // replaces the regular commodity price.
                if (!TextUtils.isEmpty(item.getPgActionId()) && !TextUtils.isEmpty(item.getPgPrice())) {
                    priceText = item.getPgPrice();
                }

                // The price string is turned into styled text, with the 12sp dimension resource
                // supplied to the span builder.
                viewHolder.priceText.setText(CommodityLabelSpans
                        .buildYuanSizedText(activity, priceText, R.dimen.android_public_textsize_12sp));

                if (!CollectionUtils2.isEmpty(materialBean.getMaterialCommodityBean().getMaterialcommodityPicBean())) {
                    // The picture list is searched for the first non-null entry whose commodity
                    // code and supplier code both match the item, and only that image is loaded.
                    // With no match, the product image is left untouched.
                    for (MaterialcommdtyPicBean pic : materialBean.getMaterialCommodityBean().getMaterialcommodityPicBean()) {
                        if (pic != null && TextUtils.equals(pic.getCmmdtyCode(), item.getCommodityCode())
                                && TextUtils.equals(pic.getSupplierCode(), item.getSupplierCode())) {
                            Meteor.with(activity).loadImage(pic.getCmmdtyUrl(), viewHolder.productImage);
                            break;
                        }
                    }
                }

                // An empty commodity name leaves whatever text the view already shows.
                if (!TextUtils.isEmpty(item.getCommodityName())) {
                    viewHolder.productContentText.setText(item.getCommodityName());
                }

                // The commission is formatted with scale factors 1f and 0.7f. toString then drops
                // the styling, so only the characters are appended after the "make money" label.
                CharSequence cs = Utils.formatPriceSpan(activity, item.getCommissionPrice(), 1f, 0.7f);
                String pricestr = cs.toString();
                viewHolder.shareText.setText(activity.getString(R.string.fragment_home_item_good_make_money) + pricestr);
            }

            // The strip is hidden for self-media posts and for posts without a commodity bean. The
            // divider becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
            if (isSelfMedia || materialBean.getMaterialCommodityBean() == null) {
                viewHolder.productLayout.setVisibility(View.GONE);
                viewHolder.bgLineView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.productLayout.setVisibility(View.VISIBLE);
                viewHolder.bgLineView.setVisibility(View.VISIBLE);
            }

            // This handler is login-gated. A logged-in user triggers a share-count request and a
            // tracking event before the commodity check, so both run even when there is nothing to
            // share.
            viewHolder.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator mIntentNavigator = new IntentNavigator(activity);
                    if (((SuningActivity) activity).getUserService() != null
                            && ((SuningActivity) activity).getUserService().isLogin()) {
                        // The flag "2" and the post id, turned into a string by concatenation,
                        // become the request parameters.
                        loadShareCount(viewHolder.shareNumText, "2", materialBean.getId() + "");
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                                .withPrimaryKey("AhF0TrAaaa")
                                .withTitle("sucai")
                                .withSubtitle("ksfx")
                                .withBonusText(materialBean.getId()+"")
                                .withPriceText("share")
                                .withLinkUrl("4")
                                .build());

                        // Without a commodity the handler stops here, after counting and tracking
                        // but without opening a share.
                        if (materialBean.getMaterialCommodityBean() == null ||
                                CollectionUtils2.isEmpty(materialBean.getMaterialCommodityBean().getMaterialCommodityBean())) {
                            return;
                        }
                        CommodityItem commodityItem = CommodityConverter.fromFloorItem(materialBean
                                .getMaterialCommodityBean().getMaterialCommodityBean().get(0));
                        // A legacy coupon takes precedence; the newer coupon is attached only when
                        // no old coupon exists, so at most one is set.
                        if (materialBean.getOldCoupon() != null) {
                            commodityItem.setLegacyCoupon(materialBean.getOldCoupon());
                        } else if (materialBean.getCoupon() != null) {
                            commodityItem.setCouponInfo(materialBean.getCoupon());
                        }
                        ShareManager.getInstance().share(activity, commodityItem);
                    } else {
                        mIntentNavigator.goToLogin();
                    }
                }
            });

            // Opens a product page only when a first commodity exists, and reports the click with
            // the commodity code, supplier code and price type before navigating.
            viewHolder.productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle;
                    if (shareNavigator == null) {
                        shareNavigator = new IntentNavigator(activity);
                    }
                    if (materialBean.getMaterialCommodityBean() != null &&
                            !CollectionUtils2.isEmpty(materialBean.getMaterialCommodityBean().getMaterialCommodityBean())) {
                        FloorItemGoodBean item = materialBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0);
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                                .withPrimaryKey("AhF0TrAaaa")
                                .withTitle("sucai")
                                .withSubtitle("sp")
                                .withBonusText(materialBean.getId()+"")
                                .withPriceText("prd")
                                .withCategory(item.getCommodityCode())
                                .withShopName(item.getSupplierCode())
                                .withShopId(item.getSupplierCode())
                                .withLevelText(item.getPriceTypeCode())
                                .build());
                        // Pg items go to their own detail page with the action id, an empty string
                        // and an empty bundle. Other items pass their commodity code, supplier
                        // code and isIndepent value through a bundle.
                        if (item.isPgGood()) {
                            bundle = new Bundle();
                            shareNavigator.goToPgCommodityDetail(item.getCommodityCode(), item.getSupplierCode(),
                                    item.getPgActionId(), "", bundle);
                        } else {
                            bundle = new Bundle();
                            bundle.putString("commodityCode", item.getCommodityCode());
                            bundle.putString("supplierCode", item.getSupplierCode());
                            bundle.putLong("isIndepent", item.getIsIndepent());

                            shareNavigator.goToCommodityNew(bundle);
                        }
                    }
                }
            });

            // A cover tap is not login-gated. It tracks under a key chosen by isSelfMedia and
            // opens the player.
            viewHolder.videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //udc统计
                    CommodityDetail2 commodityDetail2;
                    if (isSelfMedia) {
                        commodityDetail2 = new CommodityDetail2.Builder()
                                .withPrimaryKey("AUayzjAAAa")
                                .withTitle("sucai")
                                .withSubtitle("ck")
                                .withBonusText(materialBean.getId() + "")
                                .withPriceText("article")
                                .build();
                        UnionStatisticsUtil.trackClick(commodityDetail2);
                    } else {
                        commodityDetail2 = new CommodityDetail2.Builder()
                                .withPrimaryKey("AhF0TrAaaa")
                                .withTitle("sucai")
                                .withSubtitle("ck")
                                .withBonusText(materialBean.getId() + "")
                                .withPriceText("article")
                                .build();
                        UnionStatisticsUtil.trackClick(commodityDetail2);
                    }

                    Bundle bundle = new Bundle();
                    // The player receives the video URL, author name and avatar, and post id.
                    // BIGPIC and SMALLPIC both carry the cover URL, and the COUNT key carries the
                    // title.
                    bundle.putString("video_url", materialBean.getMaterialVideoBean().getVideoUrl());
                    bundle.putString("author_nickname", materialBean.getMaterialVideoBean().getNick());
                    bundle.putString("author_head_url", materialBean.getMaterialVideoBean().getFaceUrl());
                    bundle.putLong("CONTENTID", materialBean.getId());
                    bundle.putString("BIGPIC", materialBean.getMaterialVideoBean().getImageUrl());
                    bundle.putString("SMALLPIC", materialBean.getMaterialVideoBean().getImageUrl());
                    bundle.putString("COUNT", materialBean.getMaterialVideoBean().getTitle());
                    new IntentNavigator(activity).goToMaterialVideoPlayer(bundle);
                }
            });
            // For a logged-in user, the order is: request a share count, show the download dialog,
            // then report the click. Otherwise the user is sent to login.
            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator mIntentNavigator = new IntentNavigator(activity);
                    if (((SuningActivity) activity).getUserService() != null
                            && ((SuningActivity) activity).getUserService().isLogin()) {
                        loadShareCount(viewHolder.shareNumText, "2", materialBean.getId() + "");
                        downloadVideo();
                        //udc统计
                        CommodityDetail2 commodityDetail2;
                        if (isSelfMedia) {
                            commodityDetail2 = new CommodityDetail2.Builder()
                                    .withPrimaryKey("AUayzjAAAa")
                                    .withTitle("sucai")
                                    .withSubtitle("xzsc")
                                    .withBonusText(materialBean.getId() + "")
                                    .withPriceText("article")
                                    .build();
                            UnionStatisticsUtil.trackClick(commodityDetail2);
                        } else {
                            commodityDetail2 = new CommodityDetail2.Builder()
                                    .withPrimaryKey("AhF0TrAaaa")
                                    .withTitle("sucai")
                                    .withSubtitle("xzsc")
                                    .withBonusText(materialBean.getId() + "")
                                    .withPriceText("article")
                                    .build();
                            UnionStatisticsUtil.trackClick(commodityDetail2);
                        }

                    } else {
                        mIntentNavigator.goToLogin();
                    }
                }
            });

            // A final copy is needed because the anonymous listener below can only capture an
            // effectively final local.
            final String finalTimeStr = timeStr;
            // Login-gated. It tracks the click, opens the material share page with a video flag,
            // the formatted time and the whole MaterialBean (which putSerializable requires to be
            // Serializable), and then requests a fresh share count.
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator mIntentNavigator = new IntentNavigator(activity);
                    if (((SuningActivity) activity).getUserService() != null
                            && ((SuningActivity) activity).getUserService().isLogin()) {
                        if (shareNavigator == null) {
                            shareNavigator = new IntentNavigator(activity);
                        }
                        //udc统计
                        CommodityDetail2 commodityDetail2;
                        if (isSelfMedia) {
                            commodityDetail2 = new CommodityDetail2.Builder()
                                    .withPrimaryKey("AUayzjAAAa")
                                    .withTitle("sucai")
                                    .withSubtitle("fxsc")
                                    .withBonusText(materialBean.getId() + "")
                                    .withPriceText("share")
                                    .withLinkUrl("1")
                                    .build();
                            UnionStatisticsUtil.trackClick(commodityDetail2);
                        } else {
                            commodityDetail2 = new CommodityDetail2.Builder()
                                    .withPrimaryKey("AhF0TrAaaa")
                                    .withTitle("sucai")
                                    .withSubtitle("fxsc")
                                    .withBonusText(materialBean.getId() + "")
                                    .withPriceText("share")
                                    .withLinkUrl("1")
                                    .build();
                            UnionStatisticsUtil.trackClick(commodityDetail2);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("videoFlag", true);
                        bundle.putString("timeStr", finalTimeStr);
                        bundle.putSerializable("data", materialBean);
                        shareNavigator.goToMaterialShare(bundle);

                        loadShareCount(viewHolder.shareNumText, "2", materialBean.getId() + "");
                    } else {
                        mIntentNavigator.goToLogin();
                    }
                }
            });

            // Returning true consumes the long press, so the tap handler below does not also fire
            // and toggle the text.
            viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipboard(materialBean.getMaterialVideoBean().getTitle());
                    return true;
                }
            });
            viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Integer.MAX_VALUE removes the line limit, and 6 restores the collapsed
                    // height. The flag flips after each tap, so taps alternate between the two.
                    if (isTextExpanded) {
                        viewHolder.contentText.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        viewHolder.contentText.setMaxLines(6);
                    }
                    isTextExpanded = !isTextExpanded;
                }
            });
        } else if (adapter != null) {
            // As MaterialContentFloor: a cell without material data leaves the list.
            adapter.removeCell(this);
        }
    }

    /**
     * Casts data without a check and reads videoTitle, so it is only valid after a bind with a
     * MaterialBean. The dialog cannot be cancelled by back or outside touch, and it is shown
     * through the framework fragment manager under a fixed tag.
     */
    private void downloadVideo() {
        MaterialBean materialBean = (MaterialBean) data;
        VideoDownloadDialog downloadDialog = VideoDownloadDialog.newInstance(videoTitle, materialBean.getMaterialVideoBean()
                .getVideoUrl(), false, activity, materialBean.getId());
        downloadDialog.setCancelable(false);
        downloadDialog.setShareParams(false, autoDownload, isSelfMedia);
        downloadDialog.show(activity.getFragmentManager(), "DownloadMaterialDialog");
    }

    @Override
    public void onViewRecycled() {
        // Nothing is added to the base cell's recycle handling.
        super.onViewRecycled();
    }

    @Override
    public void release() {

    }

    /**
     * Looks up every child view once per inflated item. The enclosing cell reads these fields
     * directly, including the private ones, which Java permits for a nested class.
     */
    static class VideoViewHolder extends FloorViewHolder {

        private View bgLineView;
        CircleImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        ImageView videoImage;
        TextView durationText;
        ImageView playButton;
        TextView downloadButton;
        TextView shareButton;
        private TextView shareNumText;
        private TextView shareText;

        private TextView priceText;
        private final View productLayout;
        private final TextView productContentText;
        private final CustomRoundAngleImageView productImage;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // The divider is looked up as a plain View because bind only toggles its visibility.
            bgLineView = itemView.findViewById(R.id.bg_line);
            headImage = (CircleImageView) itemView.findViewById(R.id.img_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            videoImage = (ImageView) itemView.findViewById(R.id.img_video);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            playButton = (ImageView) itemView.findViewById(R.id.btn_play);
            downloadButton = (TextView) itemView.findViewById(R.id.btn_download);
            shareButton = (TextView) itemView.findViewById(R.id.btn_share);
            shareNumText = (TextView) itemView.findViewById(R.id.share_num);
            shareText = (TextView) itemView.findViewById(R.id.share);
            //商品信息
            priceText = (TextView) itemView.findViewById(R.id.found_tv_price);
            productLayout = itemView.findViewById(R.id.rl_product);
            productContentText = (TextView) itemView.findViewById(R.id.tv_product_content);
            productImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.product_pic);
        }
    }
    /**
     * Converts a duration given in seconds as a string to an mm:ss label. A value that is not an
     * integer makes Integer.parseInt throw NumberFormatException.
     */
    private String formatDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            // An empty input gives "00:00", although bind only calls this with non-empty values.
            return "00:00";
        }
        int time = Integer.parseInt(duration);
        int minute;
        int second;
        // Under a minute, the seconds string itself is prefixed. For example, "7" gives "00:07"
        // and "45" gives "00:45".
        if (time < 60) {
            if (time < 10) {
                return "00:0" + duration;
            } else {
                return "00:" + duration;
            }
        } else if (time < 3600) {
            // For example, 125 splits into minute 2 and second 5, which gives "02:05"; 754 splits
            // into 12 and 34, which gives "12:34". Each part below 10 gets a leading zero.
            minute = time / 60;
            second = time % 60;
            if (second < 10) {
                if (minute < 10) {
                    return "0" + minute + ":0" + second;
                } else {
                    return minute + ":0" + second;
                }
            } else {
                if (minute < 10) {
                    return "0" + minute + ":" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else {
            // Durations of an hour or more are capped at this label instead of showing hours.
            return "59:59";
        }
    }
    /**
     * Copies non-empty text to the system clipboard and confirms with a toast. Empty text, or a
     * missing clipboard service, does nothing.
     */
    private void copyToClipboard(String content) {
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                return;
            }
            cmb.setText("" + content);
            ToastHelper.showTextToast(activity, R.string.found_graphic_save_txt_had);
        }
    }

    /**
     * Builds a ShareContentTask with loading type 1 and the given flag and id, then starts it.
     * When the result arrives, the first entry's count replaces the label's text.
     */
    private void loadShareCount(final TextView shareNumText, String flag, String viedoId) {
        ShareContentTask shareTask = new ShareContentTask();
        shareTask.setLoadingType(1);
        shareTask.setShareParams(flag, viedoId);
        shareTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed result, missing data, a different data type, an empty list or a null
                // first entry all leave the label unchanged.
                if (result.isSuccess() && result.getData() != null) {
                    if (result.getData() instanceof ShareCntlistBean) {
                        ShareCntlistBean shareCntlistBean = (ShareCntlistBean) result.getData();
                        if (shareCntlistBean != null && !CollectionUtils2.isEmpty(shareCntlistBean.getShareCntList())
                                && shareCntlistBean.getShareCntList().get(0) != null) {
                            // The label is null-checked because the listener may run after the
                            // holder's views have been reused or cleared.
                            if (shareNumText != null)
                                shareNumText.setText(shareCntlistBean.getShareCntList().get(0).getViewCnt());
                        }
                    }
                }
            }
        });
        shareTask.execute();
    }
}
