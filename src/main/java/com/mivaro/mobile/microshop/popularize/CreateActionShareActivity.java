/*
 * Builds the share page for one promotion and lets the user pick an image, edit the share text and
 * copy it to the clipboard. The promotion can be an activity, a red packet (shareType 99), a key
 * ad (100) or a selected-goods share (1). onCreate reads the intent extras, picks the layout mode
 * and binds the views. Binding ends by sending one network request once the member number is
 * known. onNetResult stores the response as shareInfo, and setupImageAdapter fills the image grid
 * and passes that data to the ShareCardController, which was registered with this activity as its
 * ShareContollerI. In red packet mode, switches, tabs and the response decide whether the mini
 * program card or the poster content is shown, and which share buttons appear.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.dialog.CustomDialog2;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.custom.picbrowser.ImagePagerActivity;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.popularize.adapter.SingleImagesAdapter;
import com.mivaro.mobile.microshop.popularize.bean.ActionCreateShareBean;
import com.mivaro.mobile.microshop.popularize.bean.RedPacketsCreateShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.bean.ToShareInfoAbs;
import com.mivaro.mobile.microshop.popularize.bean.XPCreateShareBean;
import com.mivaro.mobile.microshop.popularize.controller.ShareCardController;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.popularize.task.ActivitySharePageTask;
import com.mivaro.mobile.microshop.popularize.task.MySelectedShareTask;
import com.mivaro.mobile.microshop.popularize.task.RedPacketShareTask;
import com.mivaro.mobile.microshop.popularize.task.ShareMaterialTask;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.SuningImageUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the click listener for its own views and the tab listener, and it answers
 * the share card controller's queries through the ShareContollerI overrides below.
 */
public class CreateActionShareActivity extends CreateShareBaseActivity implements View.OnClickListener, OnCreateShareTabClickListener, ShareContollerI {
    private ImageView posterImageView;
    /**
     * Set only for shareType 99, from the "shareUrl" extra. It is loaded into the poster view,
     * saved to posterFilePath, and written back onto the red packet response bean as its image
     * URL.
     */
    private String imageUrl;
    private String picShareImageUrl;
    private String miniShareImageUrl;
    private String bgColorShareImageUrl;
    private String redPacketTopic;
    /**
     * Stays null until the poster bitmap has loaded and been saved. getImageList attaches whatever
     * value it holds at call time to the first checked item.
     */
    private String posterFilePath;
    /**
     * The three key ad fields are read only when shareType is 100. The URL goes out with the
     * request, and the picture and topic replace the response's image and topic.
     */
    private String keyAdPicUrl;
    private String keyAdTopic;
    private String keyAdUrl;
    private LinearLayout contentLayout;
    private LinearLayout miniShareLayout;
    private TextView miniShareTitleView;
    private ImageView commodityImageView;
    private ImageView miniShareIconView;
    private TextView miniShareNameView;
    private TextView weixinGroupButton;
    private TextView weixinButton;
    private TextView weiboButton;
    private TextView qqButton;
    private TextView qqZoneButton;
    private TextView saveImageButton;
    private String redPacketCmsPage;
    /**
     * Taken from the red packet response. While it is empty, mini program mode hides the WeChat
     * group and save buttons; once it is set, setupImageAdapter caches its image on a background
     * thread.
     */
    private String miniShareUrl;
    private String redPacketH5Page;
    private TextView promotingView;
    public RelativeLayout scrollView;
    public String activityId;
    /**
     * Filled by copyShareText and shown in the copy dialog. It is null until the first copy.
     */
    String shareText;
    private ImageLoader imageLoader;
    private TextView rateView;
    private RelativeLayout picContainer;
    private GridView imagesGrid;
    private EditText contentEdit;
    private TextView clipboardPromotionView;
    private CustomDialog2.AlertDialogBuilder copyDialog;
    private TextView dialogContentView;
    /**
     * The bean from whichever create-share response succeeded last. It is null until then, so most
     * readers below check it for null.
     */
    private ToShareInfoAbs shareInfo;
    /**
     * Assigned only in getShareInfo from the adapter's selection, so it holds the last bean that
     * was selected there.
     */
    private ShareInfoBean currentShareInfo;
    private ShareCardController shareCardController;
    private SingleImagesAdapter imageAdapter;
    /**
     * Built once per response by buildShareInfoList and shared by reference with the adapter.
     * onActivityResult updates its checked flags in place.
     */
    private ArrayList<ShareInfoBean> shareInfoList;
    /**
     * Passed as the button listener of the share rule dialog in onClick.
     */
    final View.OnClickListener statisticsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            StatisticsTools.setClickEvent("1301807");
        }
    };
    final View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
    /**
     * Upper bound, in characters, that TextLengthLimitWatcher enforces on the content edit text.
     */
    private int maxShareTextLength = 200;
    /**
     * Taken from the "intent_data_type" extra and 0 when absent. 99 selects the red packet task
     * and the mode switching, 1 the selected-share task, and any other value, 100 included, the
     * activity page task.
     */
    private int shareType = 0;
    /**
     * Distinct image URLs the adapter has reported as loaded, compared against shareInfoList's
     * size in isAllImagesCompleted.
     */
    private List<String> savedImageUrls = new ArrayList();
    /**
     * Starts as "0" and is replaced by the intent extra in red packet mode, which can make it
     * null. It picks the mini program icon and name and is sent with the red packet request.
     */
    private String redPacketMiniType = "0";
    // 0: mini program share mode, 1: poster share mode
    private int redPacketShiftMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run before the layout is set because shareType decides the content
        // mode and whether tabs get a listener.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        if (99 == this.shareType) {
            setContentByMode(R.layout.activity_action_create_share, 99);
            setTabClickListener(this);
        } else {
            setContentByMode(R.layout.activity_action_create_share, 0);
        }
        // Created before bindViews, which uses it for the poster image and hands it to the lazily
        // built ShareCardController.
        this.imageLoader = new ImageLoader(this);
        bindViews();
        if (this.shareType == 99) {
            // Both switches default to "0" when unset, which counts as off in the checks below.
            String switchValue = SwitchManager.getInstance(this).getSwitchValue("tk_redpackage_xcx", "0");
            String switchValue2 = SwitchManager.getInstance(this).getSwitchValue("tk_redpackage_other", "0");
            // Fills the mini program card from intent data before any response arrives.
            // setMiniProgramInfo refines it later.
            bindMiniProgramInfo();
            // Examples: xcx "1" with other "0" gives mini-program-only mode, xcx "0" with other
            // "1" gives poster-only mode, both "0" shows a toast and finishes, and both not "0"
            // keeps the tabs and starts in mini program mode.
            if (switchValue.equals("0") || switchValue2.equals("0")) {
                if (!switchValue.equals("0")) {
                    this.redPacketShiftMode = 0;
                    // Called before the response, when miniShareUrl is still null, so the group
                    // and save buttons start hidden. setupImageAdapter reapplies the mode once the
                    // URL is known.
                    switchShareMode(true);
                    applyMiniShareOnlyMode(true);
                } else if (!switchValue2.equals("0")) {
                    this.redPacketShiftMode = 1;
                    switchShareMode(false);
                    applyPicShareOnlyMode(true);
                } else {
                    Toast.makeText(this, "暂不支持分享!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                this.redPacketShiftMode = 0;
                switchShareMode(true);
            }
        }
    }

    /**
     * Binds every view, prepares the poster in red packet mode, wires the share controller, and
     * finally starts the request through initPageStatistics.
     */
    private void bindViews() {
        // selectedIndex is a static field, so resetting it here keeps a selection left by an
        // earlier page from carrying into this one.
        SingleImagesAdapter.selectedIndex = 0;
        this.scrollView = (RelativeLayout) findViewById(R.id.sv_main);
        this.rateView = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        this.picContainer = (RelativeLayout) findViewById(R.id.ll_activity_share_pic_container);
        this.imagesGrid = (GridView) findViewById(R.id.gv_images);
        this.contentEdit = (EditText) findViewById(R.id.edt_content);
        this.clipboardPromotionView = (TextView) findViewById(R.id.tv_clipboard_promotion);
        this.posterImageView = (ImageView) findViewById(R.id.iv_load_poster_img);
        this.contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        this.miniShareLayout = (LinearLayout) findViewById(R.id.layout_action_minishare);
        this.miniShareIconView = (ImageView) findViewById(R.id.iv_small_program_img);
        this.miniShareNameView = (TextView) findViewById(R.id.tv_small_program_name);
        this.miniShareTitleView = (TextView) findViewById(R.id.tv_small_program_title);
        this.commodityImageView = (ImageView) findViewById(R.id.iv_commodity_img);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_share);
        this.weixinGroupButton = (TextView) relativeLayout.findViewById(R.id.tv_activity_share_weixin_group);
        this.weixinButton = (TextView) relativeLayout.findViewById(R.id.tv_activity_share_weixin);
        this.weiboButton = (TextView) relativeLayout.findViewById(R.id.tv_activity_share_weibo);
        this.qqButton = (TextView) relativeLayout.findViewById(R.id.tv_activity_share_qq);
        this.qqZoneButton = (TextView) relativeLayout.findViewById(R.id.tv_activity_share_qqzone);
        this.saveImageButton = (TextView) relativeLayout.findViewById(R.id.tv_activity_save_img);
        this.promotingView = (TextView) findViewById(R.id.tv_promoting);
        // In red packet mode the topic comes from the intent and is filled in at once. Other modes
        // wait for setTopicText after the response.
        if (99 == this.shareType) {
            this.contentEdit.setText(this.redPacketTopic + "\n");
            // setupImageAdapter skips setTopicText in red packet mode, so this is the only length
            // watcher added for type 99.
            this.contentEdit.addTextChangedListener(new TextLengthLimitWatcher());
            if (!TextUtils.isEmpty(this.imageUrl)) {
                this.imageLoader.loadImage(this.imageUrl, this.posterImageView, R.drawable.default_background_small, new ImageLoader.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams imageLoadedParams) {
                        // posterFilePath stays null until the poster bitmap arrives.
                        // getImageList hands out whatever path is set at that moment.
                        if (bitmap != null) {
                            CreateActionShareActivity createActionShareActivity = CreateActionShareActivity.this;
                            // The saved file path, not the bitmap, is what the poster share later
                            // uses through getImageList.
                            createActionShareActivity.posterFilePath = ShareImageUtil.getInstance().saveImage(CreateActionShareActivity.this, bitmap, CreateActionShareActivity.this.imageUrl, true, true);
                        }
                    }
                });
            }
        }
        // This is the first call, so it builds the controller with the activityId that
        // readIntentExtras has already read.
        getShareCardController().setShareType(this.shareType);
        getShareCardController().setShareController(this);
        // Only the clipboard promotion view is given this listener here. onClick also handles the
        // share rule id if that view is wired elsewhere.
        this.clipboardPromotionView.setOnClickListener(this);
        this.contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                SuningLog.i(CreateActionShareActivity.this.TAG, "--- onTouch " + motionEvent.getAction());
                // Only ACTION_DOWN is counted. Returning false in every case leaves focus and the
                // cursor to the EditText's own handling.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                StatisticsTools.setClickEvent("300003001");
                StatisticsTools.setClickEvent("104003001");
                return false;
            }
        });
        // Runs last because it also fires requestCreateShare, and the response handlers need the
        // views bound above.
        initPageStatistics();
    }

    /**
     * Builds the controller on first use. The imageLoader and activityId present at that moment
     * are fixed for its lifetime.
     */
    private synchronized ShareCardController getShareCardController() {
        if (this.shareCardController == null) {
            this.shareCardController = new ShareCardController(this, this.imageLoader, this.activityId);
        }
        return this.shareCardController;
    }

    private void initPageStatistics() {
        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_create_activity_share));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_create_activity_share));
        // The network request starts here, at the end of statistics setup.
        requestCreateShare();
    }

    /**
     * Prefills the content with the response topic plus a newline when the topic is non-empty,
     * then adds the length watcher.
     */
    private void setTopicText() {
        ToShareInfoAbs toShareInfoAbs = this.shareInfo;
        if (toShareInfoAbs != null && !TextUtils.isEmpty(toShareInfoAbs.getTopic())) {
            this.contentEdit.setText(this.shareInfo.getTopic() + "\n");
        }
        this.contentEdit.addTextChangedListener(new TextLengthLimitWatcher());
    }

    /**
     * shareType 100 proceeds without an activityId. Every other type needs a non-empty activityId,
     * or no request is sent and the grid stays empty.
     */
    private void requestCreateShare() {
        if (100 == this.shareType || !TextUtils.isEmpty(this.activityId)) {
            MemberIDController.getInstance().getCustNo(this, new MemberIDController.CustNoCallback() {
                @Override
                public void onBack(String memberId) {
                    // An empty member number means no task is sent.
                    if (TextUtils.isEmpty(memberId)) {
                        return;
                    }
                    if (1 == CreateActionShareActivity.this.shareType) {
                        MySelectedShareTask mySelectedShareTask = new MySelectedShareTask();
                        // The id set on each task is what onNetResult switches on to route the
                        // response.
                        mySelectedShareTask.setId(8586);
                        mySelectedShareTask.setShareParams(CreateActionShareActivity.this.activityId, memberId);
                        CreateActionShareActivity.this.executeNetTask(mySelectedShareTask);
                    } else if (99 == CreateActionShareActivity.this.shareType) {
                        RedPacketShareTask redPacketShareTask = new RedPacketShareTask();
                        redPacketShareTask.setId(74131);
                        redPacketShareTask.setRedPacketParams(CreateActionShareActivity.this.activityId, CreateActionShareActivity.this.redPacketCmsPage, CreateActionShareActivity.this.redPacketMiniType, CreateActionShareActivity.this.redPacketH5Page);
                        CreateActionShareActivity.this.executeNetTask(redPacketShareTask);
                    } else {
                        ActivitySharePageTask activitySharePageTask = new ActivitySharePageTask();
                        activitySharePageTask.setId(8580);
                        // The second parameter is "3" for key ads and "1" otherwise. keyAdUrl is
                        // null unless shareType is 100.
                        activitySharePageTask.setActivityParams(CreateActionShareActivity.this.activityId, CreateActionShareActivity.this.shareType == 100 ? "3" : "1", CreateActionShareActivity.this.keyAdUrl);
                        // buildElementJson returns null if JSON building fails, and that null is
                        // passed on as is.
                        activitySharePageTask.setDataFlowId(CreateActionShareActivity.this.buildElementJson());
                        CreateActionShareActivity.this.executeNetTask(activitySharePageTask);
                    }
                }
            });
        }
    }

    /**
     * Serializes the constant element id together with ShareUrlStore's cached value into a JSON
     * string.
     */
    private String buildElementJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("eleid", "eYv.AGe15jAAaA.hdtab.hdfx");
            jSONObject.put("eleid2", ShareUrlStore.getCachedValue());
            return jSONObject.toString();
        } catch (JSONException unused) {
            return null;
        }
    }

    /**
     * Yields at most one entry, checked by default. With no image URL the list is empty, and
     * isAllImagesCompleted then stays false.
     */
    private ArrayList<ShareInfoBean> buildShareInfoList() {
        // Reads shareInfo directly, so callers must have set it first, as onNetResult does before
        // setupImageAdapter.
        ArrayList<ShareInfoBean> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(this.shareInfo.getImg())) {
            ShareInfoBean shareInfoBean = new ShareInfoBean();
            shareInfoBean.setImageUrl(this.shareInfo.getImg());
            shareInfoBean.setChecked(true);
            shareInfoBean.linkUrl = this.shareInfo.getShareUrl();
            shareInfoBean.qrFlag = this.shareInfo.getQrFlag();
            shareInfoBean.spQrCode = this.shareInfo.getSpQrCode();
            shareInfoBean.setShareType(this.shareType);
            // Only red packet items carry the grid picture and poster background color taken from
            // the intent.
            if (99 == this.shareType) {
                shareInfoBean.setRedpacketGrideviewPic(this.picShareImageUrl);
                shareInfoBean.setRedpacketPosterBgColor(this.bgColorShareImageUrl);
            }
            arrayList.add(shareInfoBean);
        }
        return arrayList;
    }

    /**
     * Shows exactly one of the mini program card and the content layout, tells the controller
     * which mode is active, then updates the buttons to match.
     */
    private void switchShareMode(boolean miniProgramMode) {
        if (miniProgramMode) {
            this.miniShareLayout.setVisibility(View.VISIBLE);
            this.contentLayout.setVisibility(View.GONE);
        } else {
            this.miniShareLayout.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.VISIBLE);
        }
        getShareCardController().setMiniProgramMode(miniProgramMode);
        updateShareButtons(miniProgramMode);
    }

    /**
     * Mini program mode shows WeChat, and adds the group and save buttons only when miniShareUrl
     * is set. Poster mode shows every button except QQ Zone.
     */
    private void updateShareButtons(boolean miniProgramMode) {
        if (miniProgramMode) {
            if (TextUtils.isEmpty(this.miniShareUrl)) {
                this.weixinGroupButton.setVisibility(View.GONE);
                this.saveImageButton.setVisibility(View.GONE);
            } else {
                this.weixinGroupButton.setVisibility(View.VISIBLE);
                this.saveImageButton.setVisibility(View.VISIBLE);
            }
            this.weixinButton.setVisibility(View.VISIBLE);
            this.weiboButton.setVisibility(View.GONE);
            this.qqButton.setVisibility(View.GONE);
            this.qqZoneButton.setVisibility(View.GONE);
            return;
        }
        this.weixinGroupButton.setVisibility(View.VISIBLE);
        this.weixinButton.setVisibility(View.VISIBLE);
        this.weiboButton.setVisibility(View.VISIBLE);
        this.qqButton.setVisibility(View.VISIBLE);
        this.qqZoneButton.setVisibility(View.GONE);
        this.saveImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Called with the red packet response. A mini type other than "0", a null one included, lets
     * isPgShiftEgo choose: "1" gives the sn_ebuy icon and name, anything else gives the sn_pg
     * pair.
     */
    private void setMiniProgramInfo(String isPgShiftEgo) {
        if (!"0".equals(this.redPacketMiniType)) {
            if ("1".equals(isPgShiftEgo)) {
                this.miniShareIconView.setImageResource(R.mipmap.icon_suning);
                this.miniShareNameView.setText(getString(R.string.sn_ebuy));
            } else {
                this.miniShareIconView.setImageResource(R.mipmap.icon_pg_circle);
                this.miniShareNameView.setText(getString(R.string.sn_pg));
            }
        } else {
            // Mini type "0" always shows the sn_ebuy pair, whatever the response flag says.
            this.miniShareIconView.setImageResource(R.mipmap.icon_suning);
            this.miniShareNameView.setText(getString(R.string.sn_ebuy));
        }
        this.miniShareTitleView.setText(buildShareTitle());
        if (!TextUtils.isEmpty(this.miniShareImageUrl)) {
            Meteor.with(this).loadImage(this.miniShareImageUrl, this.commodityImageView);
        }
    }

    /**
     * Uses intent data only. TextUtils.equals sends a null mini type to the sn_pg branch.
     */
    private void bindMiniProgramInfo() {
        if (TextUtils.equals("0", this.redPacketMiniType)) {
            this.miniShareIconView.setImageResource(R.mipmap.icon_suning);
            this.miniShareNameView.setText(getString(R.string.sn_ebuy));
        } else {
            this.miniShareIconView.setImageResource(R.mipmap.icon_pg_circle);
            this.miniShareNameView.setText(getString(R.string.sn_pg));
        }
        this.miniShareTitleView.setText(buildShareTitle());
        if (!TextUtils.isEmpty(this.miniShareImageUrl)) {
            Meteor.with(this).loadImage(this.miniShareImageUrl, this.commodityImageView);
        }
    }

    /**
     * Runs once per successful response. The order is topic, list, adapter and listeners,
     * controller source, then red packet mode.
     */
    private void setupImageAdapter() {
        if (99 != this.shareType) {
            setTopicText();
        }
        this.shareInfoList = buildShareInfoList();
        // The adapter gets the same list object that onActivityResult later edits.
        this.imageAdapter = new SingleImagesAdapter(this, this.imageLoader, this.shareInfoList, true);
        this.imageAdapter.setOnImageCompleteListener(new SingleImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String imageUrl) {
                // URLs are de-duplicated, so isAllImagesCompleted compares distinct loaded URLs
                // against the list size.
                if (!CreateActionShareActivity.this.savedImageUrls.contains(imageUrl)) {
                    CreateActionShareActivity.this.savedImageUrls.add(imageUrl);
                }
            }
        });
        this.imageAdapter.setOnElementClickListener(new SingleImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View clickView, ShareInfoBean shareInfo) {
                Intent intent = new Intent(CreateActionShareActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_index", position);
                // The whole list is passed so the pager can return the checked images, which
                // onActivityResult applies for request code 101.
                intent.putExtra("image_urls", CreateActionShareActivity.this.shareInfoList);
                intent.putExtra("activity_type", CreateActionShareActivity.this.shareInfo.getActivityType());
                CreateActionShareActivity.this.startActivityForResult(intent, 101);
            }
        });
        this.imagesGrid.setAdapter(this.imageAdapter);
        ShareCardController shareCardController = getShareCardController();
        ToShareInfoAbs toShareInfoAbs = this.shareInfo;
        // The share URL from the response is given to the controller as the link for this source.
        shareCardController.setShareSource(this, toShareInfoAbs, toShareInfoAbs.getShareUrl());
        if (this.shareType == 99) {
            this.imageAdapter.setRedpacket(true);
            // Reapplies the current mode now that miniShareUrl is known, so the group and save
            // buttons show correctly.
            switchShareMode(this.redPacketShiftMode == 0);
            if (!TextUtils.isEmpty(this.miniShareUrl)) {
                // Caches the mini program share image off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The cached file path is stored on the red packet bean, which shareInfo
                        // holds whenever shareType is 99 and this branch runs.
                        String cacheImage = SuningImageUtil.cacheImage(CreateActionShareActivity.this.miniShareUrl);
                        ((RedPacketsCreateShareBean) CreateActionShareActivity.this.shareInfo).setMiniShareFileInSdCard(cacheImage);
                    }
                }).start();
            }
        }
    }

    /**
     * A null intent leaves every default in place, including shareType 0.
     */
    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }
        this.activityId = getIntent().getStringExtra("activityId");
        // Falls back to 0 when the extra is missing, which selects the activity page request.
        this.shareType = getIntent().getIntExtra("intent_data_type", 0);
        if (99 == this.shareType) {
            this.imageUrl = getIntent().getStringExtra("shareUrl");
            this.picShareImageUrl = getIntent().getStringExtra("picShareImgUrl");
            this.miniShareImageUrl = getIntent().getStringExtra("miniShareImgUrl");
            this.bgColorShareImageUrl = getIntent().getStringExtra("bgColorShareImgUrl");
            this.redPacketTopic = getIntent().getStringExtra("redPacketTopic");
            // Replaces the "0" default and can set null when the extra is absent.
            this.redPacketMiniType = getIntent().getStringExtra("redPacketMiniType");
            this.redPacketCmsPage = getIntent().getStringExtra("redPacketCmsPage");
            this.redPacketH5Page = getIntent().getStringExtra("redPacketH5Page");
        }
        if (this.shareType == 100) {
            this.keyAdPicUrl = getIntent().getStringExtra("keyAdPic");
            this.keyAdTopic = getIntent().getStringExtra("keyAdTopic");
            this.keyAdUrl = getIntent().getStringExtra("keyAdUrl");
        }
    }

    /**
     * Builds a new dialog on every call. It shows shareText, so copyShareText must run first, as
     * onClick does.
     */
    private void showCopyDialog() {
        this.copyDialog = new CustomDialog2.AlertDialogBuilder();
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_clip_dialog_content, null);
        this.dialogContentView = (TextView) inflate.findViewById(R.id.tv_content);
        this.dialogContentView.setText(this.shareText);
        this.copyDialog.setTitle(getResources().getString(R.string.activity_share_content_has_copy));
        this.copyDialog.setContentView(inflate);
        this.copyDialog.setDialogStyle(0);
        this.copyDialog.setPositiveButton(getResources().getString(R.string.activity_share_to_wx_paste), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsTools.setClickEvent("104006001");
                // The positive button opens WeChat so the copied text can be pasted there.
                ShareUtils.openWeiXin(CreateActionShareActivity.this);
            }
        });
        this.copyDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsTools.setClickEvent("104006002");
            }
        });
        this.copyDialog.create();
        this.copyDialog.show(getFragmentManager());
    }

    /**
     * Returns the adapter's current selection when there is one, refreshing its link and QR fields
     * from shareInfo. Otherwise it returns the last selection with only the QR fields refreshed.
     */
    @Override
    public ShareInfoBean getShareInfo() {
        SingleImagesAdapter singleImagesAdapter = this.imageAdapter;
        if (singleImagesAdapter == null) {
            if (this.shareInfo != null) {
                this.currentShareInfo.qrFlag = this.shareInfo.getQrFlag();
                this.currentShareInfo.spQrCode = this.shareInfo.getSpQrCode();
            }
            return this.currentShareInfo;
        } else if (singleImagesAdapter.getSelected() == null) {
            if (this.shareInfo != null && this.currentShareInfo != null) {
                this.currentShareInfo.qrFlag = this.shareInfo.getQrFlag();
                this.currentShareInfo.spQrCode = this.shareInfo.getSpQrCode();
            }
            return this.currentShareInfo;
        } else {
            this.currentShareInfo = this.imageAdapter.getSelected();
            if (this.shareInfo != null) {
                this.currentShareInfo.linkUrl = this.shareInfo.getShareUrl();
                this.currentShareInfo.qrFlag = this.shareInfo.getQrFlag();
                this.currentShareInfo.spQrCode = this.shareInfo.getSpQrCode();
            }
            return this.currentShareInfo;
        }
    }

    /**
     * Returns null before any response has built the adapter.
     */
    @Override
    public List<ShareInfoBean> getImageList() {
        if (this.imageAdapter == null) {
            return null;
        }
        List<ShareInfoBean> arrayList = new ArrayList<>();
        // In red packet mode only the first checked item is returned, carrying the saved poster
        // path. Other modes return all checked items.
        if (99 == this.shareType && !this.imageAdapter.getCheckedItems().isEmpty()) {
            ShareInfoBean shareInfoBean = this.imageAdapter.getCheckedItems().get(0);
            shareInfoBean.fileInSDCard = this.posterFilePath;
            arrayList.add(shareInfoBean);
        } else {
            arrayList.addAll(this.imageAdapter.getCheckedItems());
        }
        return arrayList;
    }

    /**
     * With no response yet it writes empty text to the clipboard and leaves shareText unchanged.
     */
    @Override
    public void copyShareText() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService("clipboard");
        ToShareInfoAbs toShareInfoAbs = this.shareInfo;
        if (toShareInfoAbs == null) {
            if (clipboardManager != null) {
                clipboardManager.setText("");
                return;
            }
            return;
        }
        // For activityType "2" the URL comes first, so text "Hi" and URL U give "UHi". Otherwise
        // the result is "Hi" followed by share_editecontex formatted with U.
        if (TextUtils.equals(toShareInfoAbs.getActivityType(), "2")) {
            this.shareText = this.shareInfo.getShareUrl() + this.contentEdit.getText().toString();
        } else {
            this.shareText = this.contentEdit.getText().toString() + getResources().getString(R.string.share_editecontex, this.shareInfo.getShareUrl());
        }
        if (clipboardManager != null) {
            clipboardManager.setText(this.shareText);
        }
    }

    @Override
    public String getShareText() {
        return this.shareText;
    }

    @Override
    public RelativeLayout getScrollLayout() {
        return this.scrollView;
    }

    @Override
    public String getPageTitle() {
        return getClass().getSimpleName();
    }

    /**
     * The share rule view opens a rule dialog. The clipboard promotion view copies the text, then
     * shows the copy dialog. Any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.tv_activity_share_rule) {
            if (id == R.id.tv_clipboard_promotion) {
                StatisticsTools.setClickEvent("104005001");
                UnionStatisticsUtil.activityClick("sIi", "cz", "fzwa", this.activityId);
                copyShareText();
                showCopyDialog();
                return;
            }
            return;
        }
        StatisticsTools.setClickEvent("300002001");
        String string = getString(R.string.commodity_iknow);
        getString(R.string.app_cancel);
        displayDialog(getResources().getString(R.string.activity_share_rule_title), getString(R.string.activity_share_rule_content), null, null, string, this.statisticsClickListener);
    }

    @Override
    public void onNetResult(SuningJsonTask suningJsonTask, SuningNetResult suningNetResult) {
        super.onNetResult(suningJsonTask, suningNetResult);
        // Late results are dropped once the activity is finishing.
        if (suningJsonTask == null || suningNetResult == null || isFinishing()) {
            return;
        }
        int id = suningJsonTask.getId();
        // Routing: 8580 is the activity page task, 8586 the selected-share task and 74131 the red
        // packet task, each set in requestCreateShare. A failure or a missing or wrong-typed
        // payload is reported and nothing else changes.
        if (id != 8580) {
            if (id == 8586) {
                if (suningNetResult.isSuccess()) {
                    if (suningNetResult.getData() == null || !(suningNetResult.getData() instanceof XPCreateShareBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CreateActionShareActivity.class, suningJsonTask.getUrl(), "tuike-share-1003", "分享页-推广链接生成无数据");
                        return;
                    }
                    this.shareInfo = (XPCreateShareBean) suningNetResult.getData();
                    if (this.shareInfo == null) {
                        return;
                    }
                    setupImageAdapter();
                    return;
                }
                BusiExceptionUtil.reportBusiExceptionForClass(CreateActionShareActivity.class, suningJsonTask.getUrl(), "tuike-share-1003", "分享页-推广链接生成失败");
                return;
            } else if (id == 74131) {
                if (suningNetResult.isSuccess()) {
                    if (suningNetResult.getData() == null || !(suningNetResult.getData() instanceof RedPacketsCreateShareBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CreateActionShareActivity.class, suningJsonTask.getUrl(), "tuike-share-1003", "分享页-推广链接生成无数据");
                        return;
                    }
                    RedPacketsCreateShareBean redPacketsCreateShareBean = (RedPacketsCreateShareBean) suningNetResult.getData();
                    this.shareInfo = redPacketsCreateShareBean;
                    setMiniProgramInfo(redPacketsCreateShareBean.getIsPgShiftEgo());
                    // Read before setupImageAdapter, whose call to switchShareMode decides button
                    // visibility from it.
                    this.miniShareUrl = ((RedPacketsCreateShareBean) this.shareInfo).getMiniShareUrl();
                    ((RedPacketsCreateShareBean) this.shareInfo).setRedPacketsID(this.activityId);
                    ((RedPacketsCreateShareBean) this.shareInfo).setImgUrl(this.imageUrl);
                    ((RedPacketsCreateShareBean) this.shareInfo).setTopic(this.redPacketTopic);
                    ((RedPacketsCreateShareBean) this.shareInfo).setMiniShareType(this.redPacketMiniType);
                    // Checked after the casts above, so the setters have already run on the bean.
                    if (this.shareInfo == null) {
                        return;
                    }
                    setupImageAdapter();
                    return;
                }
                BusiExceptionUtil.reportBusiExceptionForClass(CreateActionShareActivity.class, suningJsonTask.getUrl(), "tuike-share-1003", "分享页-推广链接生成失败");
            }
        } else if (suningNetResult.isSuccess()) {
            if (suningNetResult.getData() == null || !(suningNetResult.getData() instanceof ActionCreateShareBean)) {
                StringBuilder append = new StringBuilder().append(UrlConfig.sumisUrl);
                BusiExceptionUtil.reportBusiExceptionForClass(CreateActionShareActivity.class, append.append("tuike/ad/v1/queryAdActivitySharePageInfo.json").toString(), "tkapp-0211-2001", "调用活动模板广告活动分享接口无数据");
                return;
            }
            this.shareInfo = (ActionCreateShareBean) suningNetResult.getData();
            if (this.shareInfo == null) {
                return;
            }
            // The promoting hint text depends on whether the activity type is "2".
            if (this.promotingView != null) {
                if (TextUtils.equals(this.shareInfo.getActivityType(), "2")) {
                    this.promotingView.setText("保存去抖音扫码");
                } else {
                    this.promotingView.setText("长按或者扫码");
                }
            }
            // Must happen before setupImageAdapter, because buildShareInfoList and setTopicText
            // read the image and topic from shareInfo.
            if (this.shareType == 100) {
                ((ActionCreateShareBean) this.shareInfo).setTopic(this.keyAdTopic);
                ((ActionCreateShareBean) this.shareInfo).setImg(this.keyAdPicUrl);
            }
            if (!TextUtils.isEmpty(this.shareInfo.getActivityUrl())) {
                // When the response names an activity URL, it sends a further material request for
                // it.
                requestActivityUrl(this.shareInfo.getActivityUrl());
            }
            setupImageAdapter();
        } else {
            StringBuilder append2 = new StringBuilder().append(UrlConfig.sumisUrl);
            BusiExceptionUtil.reportBusiExceptionForClass(CreateActionShareActivity.class, append2.append("tuike/ad/v1/queryAdActivitySharePageInfo.json").toString(), "tkapp-0211-2001", "调用活动模板广告活动分享接口失败");
        }
    }

    /**
     * Sends a ShareMaterialTask with the given value as its active id.
     */
    private void requestActivityUrl(String activityId) {
        ShareMaterialTask shareMaterialTask = new ShareMaterialTask();
        shareMaterialTask.setActiveId(activityId);
        executeNetTask(shareMaterialTask);
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Each of these three overrides records a click event, then defers to the base class
        // result.
        StatisticsTools.setClickEvent("104007001");
        return super.onBackKeyPressed();
    }

    @Override
    protected boolean onSatelliteHomeClick(MenuItem menuItem2) {
        StatisticsTools.setClickEvent("104001001");
        return super.onSatelliteHomeClick(menuItem2);
    }

    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem menuItem2) {
        StatisticsTools.setClickEvent("104001002");
        return super.onSatelliteFeedbackClick(menuItem2);
    }

    /**
     * Tab 0 selects mini program mode, tab 2 selects poster mode, and any other index is ignored.
     */
    @Override
    public void onTabClick(int i) {
        if (i != 0) {
            if (i == 2) {
                this.redPacketShiftMode = 1;
                switchShareMode(false);
                return;
            }
            return;
        }
        this.redPacketShiftMode = 0;
        switchShareMode(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result than RESULT_OK, or a missing extra, leaves the current checks unchanged.
        if (requestCode == 101 && RESULT_OK == resultCode && data != null && data.getSerializableExtra("intent_extra_checked_img") != null) {
            // The pager returns the checked images as IImgPagerUri items, matched to list entries
            // by image URL.
            ArrayList arrayList = (ArrayList) data.getSerializableExtra("intent_extra_checked_img");
            Iterator<ShareInfoBean> it = this.shareInfoList.iterator();
            while (it.hasNext()) {
                // Every check is cleared first, so an image absent from the returned list ends up
                // unchecked.
                it.next().setChecked(false);
            }
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                IImgPagerUri iImgPagerUri = (IImgPagerUri) it2.next();
                Iterator<ShareInfoBean> it3 = this.shareInfoList.iterator();
                while (it3.hasNext()) {
                    ShareInfoBean next = it3.next();
                    // Each list entry whose URL matches is checked, so duplicate URLs in the list
                    // all become checked together.
                    if (iImgPagerUri.getImgUrl().equals(next.getImgUrl())) {
                        next.setChecked(true);
                    }
                }
            }
            // The adapter refreshes its own checked state before it redraws.
            this.imageAdapter.refreshChecked();
            this.imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Object getShareLinkBean() {
        return this.shareInfo;
    }

    @Override
    public boolean isAllImagesCompleted() {
        ArrayList<ShareInfoBean> arrayList = this.shareInfoList;
        // Example: one list entry and one loaded URL gives true, while an empty list gives false
        // even with no images to wait for.
        return arrayList != null && !arrayList.isEmpty() && this.savedImageUrls.size() >= this.shareInfoList.size();
    }

    @Override
    public String getFirstImageUrl() {
        // Only red packet mode supplies an image and a title. Other modes return an empty string.
        if (this.shareType == 99) {
            return this.miniShareImageUrl;
        }
        return "";
    }

    @Override
    public String buildShareTitle() {
        if (this.shareType == 99) {
            return this.redPacketTopic;
        }
        return "";
    }

    /**
     * The QR code is hidden when there is no response, when its flag is empty, or when the flag is
     * "0". Any other flag shows it.
     */
    public boolean isQrCodeHidden() {
        ToShareInfoAbs toShareInfoAbs = this.shareInfo;
        if (toShareInfoAbs == null) {
            return true;
        }
        if (TextUtils.isEmpty(toShareInfoAbs.getQrFlag())) {
            return true;
        }
        return TextUtils.equals(this.shareInfo.getQrFlag(), "0");
    }

    @Override
    public void copyCommandText() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clipboard is cleared when the page closes.
        new ClipLinkHelper(this).clearClipboard();
        ImageLoader imageLoader = this.imageLoader;
        if (imageLoader != null) {
            // The loader is released and nulled, so nothing should load images through it after
            // onDestroy.
            imageLoader.destory();
            this.imageLoader = null;
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        // Both tracking flags are fixed at true for this page.
        return true;
    }

    public String getPageTag() {
        return getClass().getSimpleName();
    }

    @Override
    public View getShareRootView() {
        // This page returns no dedicated share root view; getScrollLayout exposes scrollView
        // instead.
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /**
     * Truncates the content text to maxShareTextLength characters, keeping the cursor in range.
     */
    class TextLengthLimitWatcher implements TextWatcher {
        private final int maxLength = 10;

        TextLengthLimitWatcher() {
        }

        /**
         * Example: 205 characters with the cursor at 205 are cut to 200 and the cursor is clamped
         * to 200. The setText call runs this method again, but with the length at 200 it stops
         * there.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            Editable text = CreateActionShareActivity.this.contentEdit.getText();
            if (text.length() > CreateActionShareActivity.this.maxShareTextLength) {
                // The cursor position is read before setText replaces the text, so it can be
                // restored afterwards.
                int selectionEnd = Selection.getSelectionEnd(text);
                CreateActionShareActivity.this.contentEdit.setText(text.toString().substring(0, CreateActionShareActivity.this.maxShareTextLength));
                Editable text2 = CreateActionShareActivity.this.contentEdit.getText();
                if (selectionEnd > text2.length()) {
                    selectionEnd = text2.length();
                }
                Selection.setSelection(text2, selectionEnd);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
