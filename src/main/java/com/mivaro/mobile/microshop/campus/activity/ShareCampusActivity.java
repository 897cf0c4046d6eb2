/*
 * Builds a screen where the user edits share text, picks one of several poster cards and then
 * shares the chosen poster or copies the text. onCreate reads the event and team ids from the
 * intent and starts two network tasks, told apart by ids 10001 and 10002. onNetResult stores both
 * replies in one ShareBean and calls fillEditor after each, so the editor and poster list fill in
 * whichever order the replies arrive. The QR code drawn on the posters is built from the invite
 * link once that link is known. Sharing captures the poster layout of the centred card as a bitmap
 * and routes it by menu id to a channel.
 */
package com.mivaro.mobile.microshop.campus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.BaseBusinessActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.adapter.PosterAdapter;
import com.mivaro.mobile.microshop.campus.model.InviteInfo;
import com.mivaro.mobile.microshop.campus.model.ResourceList;
import com.mivaro.mobile.microshop.campus.team.InviteLinkTask;
import com.mivaro.mobile.microshop.campus.team.ListByIdsTask;
import com.mivaro.mobile.microshop.helper.ShareHelper;
import com.mivaro.mobile.microshop.popularize.controller.GalleryScaleHelper;
import com.mivaro.mobile.microshop.popularize.controller.SpaceItemDecoration2;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 校园大赛分享内容编辑界面
 */
public class ShareCampusActivity extends BaseBusinessActivity implements View.OnClickListener {

    /**
     * Both ids come from the intent unchanged and are only passed to InviteLinkTask.
     */
    private String eventId;
    private String teamId;
    /**
     * Only the value 1 changes behaviour: it selects the other resource tag in requestConfig.
     */
    private int eventType;

    private EditText textContent;
    private RecyclerView cardRecyclerView;
    private GalleryScaleHelper posterController;
    private PosterAdapter posterAdapter;
    /**
     * Single holder for both network replies, so whichever reply arrives second still sees the
     * fields set by the first.
     */
    private final ShareBean shareBean = new ShareBean();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        eventId = intent.getStringExtra("event_id");
        teamId = intent.getStringExtra("team_id");
        // A missing extra gives -1, which requestConfig treats like any value other than 1.
        eventType = intent.getIntExtra("event_type", -1);
        // initViews must run before requestConfig, because fillEditor, reached from the replies,
        // uses textContent and posterAdapter.
        initViews();
        setStatisticsPage("A1QicLAAAA", "推客大赛分享页", "10009");
        requestConfig();
    }

    private void initViews() {
        View navigation = findViewById(R.id.navigation);
        bindTitleBar(ResourceUtils.getString(R.string.create_share), navigation);
        textContent = findViewById(R.id.text_content);
        cardRecyclerView = findViewById(R.id.card);

        // Horizontal list; it is final so the share menu listener below can look up the centred
        // card's view through it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        cardRecyclerView.setLayoutManager(layoutManager);
        posterController = new GalleryScaleHelper();
        posterController.setSidePadding(12);
        posterController.setInnerPadding(40);
        posterController.setItemAspectRatio(0.6875f);
        // The helper tracks the centred card, starting at position 0; the share menu later reads
        // it through findCurrentPosition.
        posterController.setCurrentPosition(0);
        posterController.attachToRecyclerView(cardRecyclerView);
        // The decoration is built from the same helper and handed to the adapter, so spacing and
        // scaling share one controller.
        SpaceItemDecoration2 itemDecoration = new SpaceItemDecoration2(posterController);
        posterAdapter = new PosterAdapter(this, itemDecoration);
        cardRecyclerView.setAdapter(posterAdapter);

        findViewById(R.id.copy_text).setOnClickListener(this);

        RecyclerView shareTypeLayout = findViewById(R.id.share_type_layout);
        List<ShareHelper.ShareMenuItem> sharePlatformList = new ArrayList<>();
        // The first number of each item is the id that shareToChannel switches on (0, 1, 6, 2, 4);
        // list order only sets display order.
        sharePlatformList.add(new ShareHelper.ShareMenuItem(0, R.string.act_share_weixin_friends, R.mipmap.icon_share_weixin));
        sharePlatformList.add(new ShareHelper.ShareMenuItem(1, R.string.act_share_weixin_circle, R.mipmap.icon_microshop_share_weixin_group));
        sharePlatformList.add(new ShareHelper.ShareMenuItem(6, R.string.act_share_sina, R.mipmap.icon_microshop_share_sina));
        sharePlatformList.add(new ShareHelper.ShareMenuItem(2, R.string.act_share_qq_friend, R.mipmap.icon_microshop_share_qq));
        sharePlatformList.add(new ShareHelper.ShareMenuItem(4, R.string.act_share_save_pic, R.mipmap.icon_microshop_save_img));
        ShareHelper.showShareMenu(shareTypeLayout, sharePlatformList, 5, new ShareHelper.OnMenuClickListener() {
            @Override
            public void onMenuClick(ShareHelper.ShareMenuItem item) {
                int position = posterController.findCurrentPosition();
                // findViewByPosition returns null when the card at that position is not laid out,
                // for example while the poster list is still empty, so the user gets the
                // image-not-complete toast instead of a capture.
                View cardView = layoutManager.findViewByPosition(position);
                if (cardView == null) {
                    displayToast(R.string.image_not_complete);
                    return;
                }
                // Only the poster_layout sub-view is passed on, so the capture covers the poster
                // and QR code rather than the whole card.
                View posterLayout = cardView.findViewById(R.id.poster_layout);
                shareToChannel(posterLayout, item);

            }
        });

    }

    /**
     * Captures root to a bitmap, saves it as a file and hands it to the channel whose id menuItem
     * carries, logging a click event first. It stops with a toast when the QR image or the poster
     * image is missing or has no drawable yet, since a capture then would lack them.
     */
    private void shareToChannel(View root, ShareHelper.ShareMenuItem menuItem) {
        ImageView qrImageView = root.findViewById(R.id.qr_code);
        ImageView posterView = root.findViewById(R.id.poster);
        if (qrImageView == null || qrImageView.getDrawable() == null || posterView == null || posterView.getDrawable() == null) {
            displayToast(R.string.image_not_complete);
            return;
        }
        Bitmap bitmap = ShareUtils.captureView(root, true);
        // The file name is the current time in milliseconds followed by campus_share.jpg, so each
        // share writes a new file; the one-element list is what the WeChat, Weibo and QQ paths
        // take.
        List files = Collections.singletonList(ShareImageUtil.getInstance().saveImage(this, bitmap,
                System.currentTimeMillis() + "campus_share.jpg", true, true));
        // An id outside the five cases shares nothing, though the image file has already been
        // saved above.
        switch (menuItem.getId()) {
            // 微信好友
            case 0:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A1QicLAAAA", "fxqd", "wxhy").build(), true);
                ShareUtils.shareImagesToWeChat(this, files);
                break;
            // 朋友圈
            case 1:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A1QicLAAAA", "fxqd", "pyq").build(), true);
                // The Moments path hands over the bitmap itself rather than the saved file.
                ShareUtils.shareBitmap(this, bitmap);
                break;
            // 微博
            case 6:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A1QicLAAAA", "fxqd", "wb").build(), true);
                // Weibo is the only channel that also receives the edited text.
                ShareUtils.shareToWeibo(this, textContent.getText().toString(), files);
                break;
            // QQ好友
            case 2:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A1QicLAAAA", "fxqd", "QQ").build(), true);
                ShareUtils.shareImagesToQQ(this, files);
                break;
            // 保存图片
            case 4:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A1QicLAAAA", "fxqd", "bcdxc").build(), true);
                // The save path passes the view itself, not the bitmap or the file.
                ShareUtils.shareView(this, root, true);
                break;
        }
        // Frees the capture's pixel memory once the channel call returns; the isRecycled check
        // avoids recycling twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Starts both requests; ids 10001 and 10002 are how onNetResult tells the replies apart, so
     * they must match the cases there.
     */
    private void requestConfig() {
        InviteLinkTask linkTask = new InviteLinkTask();
        linkTask.setEventId(eventId);
        linkTask.setTeamId(teamId);
        linkTask.setId(10001);
        executeNetTask(linkTask);

        // eventType 1 asks for game_smevent_config; any other value, including the default -1,
        // asks for game_event_config.
        String eventTag = eventType == 1 ? "game_smevent_config" : "game_event_config";
        ListByIdsTask resourceTask = new ListByIdsTask(eventTag);
        resourceTask.setId(10002);
        executeNetTask(resourceTask);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copy_text) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder("A1QicLAAAA", "bjwa", "jfzwa").build(), true);
            Editable editable = textContent.getText();
            // Copying needs both the edited text and the invite link, so before the link reply
            // arrives the user gets the not-empty toast even with text present.
            if (TextUtils.isEmpty(editable) || TextUtils.isEmpty(shareBean.inviteUrl)) {
                displayToast(R.string.text_not_empty);
                return;
            }
            // The result is the edited text, a newline, then the string resource formatted with
            // the invite link.
            CharSequence text = editable + "\n" + ResourceUtils.formatString(R.string.share_editecontex, shareBean.inviteUrl);
            boolean success = copyToClipboard(text);
            displayToast(success ? R.string.found_graphic_topic_save_success2 : R.string.download_text_fail);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Null task or result is ignored after the base class has seen them.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 10001:
                // The instanceof check also rejects null data, so a failed or empty reply leaves
                // shareBean unchanged and skips fillEditor.
                if (result.isSuccess() && result.getData() instanceof InviteInfo) {
                    InviteInfo info = (InviteInfo) result.getData();
                    shareBean.inviteUrl = info.getInviteUrl();
                    fillEditor();
                }
                break;
            case 10002:
                if (result.isSuccess() && result.getData() instanceof ResourceList) {
                    ResourceList resourceList = (ResourceList) result.getData();
                    // Only the first item per tag is used for the text and the coordinate string;
                    // a missing tag leaves the earlier value in place.
                    ResourceList.ResourceItem resourceItem = resourceList.findFirstByTag("game_invite_word");
                    if (resourceItem != null) {
                        shareBean.text = resourceItem.getDescription();
                    }
                    resourceItem = resourceList.findFirstByTag("rp_coordinate");
                    if (resourceItem != null) {
                        shareBean.rpCoordinate = resourceItem.getDescription();
                    }
                    // Every share_report item with a non-empty image url adds one poster; null
                    // items and blank urls are skipped, and urls are appended to the existing list
                    // rather than replacing it.
                    List<ResourceList.ResourceItem> resourceItems = resourceList.findAllByTag("share_report");
                    if (CollectionUtils2.isNotEmpty(resourceItems)) {
                        for (ResourceList.ResourceItem item : resourceItems) {
                            if (item != null && !TextUtils.isEmpty(item.getImgUrl())) {
                                shareBean.shareReports.add(item.getImgUrl());
                            }
                        }
                    }
                    fillEditor();
                }
                break;
        }
    }

    /**
     * Pushes the current ShareBean into the views; because it runs after each reply, it must cope
     * with fields the other reply has not filled yet.
     */
    private void fillEditor() {
        textContent.setText(shareBean.text);
        if (!TextUtils.isEmpty(shareBean.text)) {
            // Puts the cursor after the inserted text.
            textContent.setSelection(shareBean.text.length());
        }
        // Posters are replaced only when some exist, so an invite reply arriving first leaves the
        // adapter's posters untouched.
        if (CollectionUtils2.isNotEmpty(shareBean.shareReports)) {
            posterAdapter.setPosters(shareBean.shareReports);
        }
        // Offsets are passed on every call, even while rpCoordinate is still null.
        posterAdapter.setOffsets(shareBean.rpCoordinate);
        // The QR bitmap is built once: with the resource reply first, the link is empty and
        // nothing is built; when the invite reply follows, the QR is created and the list redrawn,
        // and later calls skip it because the adapter already holds one.
        if (posterAdapter.getQrBitmap() == null && !TextUtils.isEmpty(shareBean.inviteUrl)) {
            Bitmap qrBitmap = QrCodeHelper.createQrCode(shareBean.inviteUrl);
            posterAdapter.setQrBitmap(qrBitmap);
            posterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share_campus;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }


    /**
     * Plain holder of the reply data; toString lists only inviteUrl and text.
     */
    private static class ShareBean {
        private String inviteUrl;
        private String text;
        private String rpCoordinate;
        private final List<String> shareReports = new ArrayList<>();

        @Override
        public String toString() {
            return "ShareBean{" +
                    "inviteUrl='" + inviteUrl + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

}
