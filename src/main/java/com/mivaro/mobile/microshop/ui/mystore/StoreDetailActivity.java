/*
 * Shows and edits the merchant's store page. Cached store info from ClientConfig is bound first,
 * then a fresh copy is requested through BrandRequestManager, whose replies arrive in handler16
 * and either rebind the whole page or patch single label rows. Each product label exists twice: as
 * a static row in labelContainer for normal viewing, and as an entry in the labels list behind the
 * drag-sort list used for reordering; startSorting and stopSorting swap which one is visible.
 * Adding, renaming and deleting go through dialogs that call editLabel, and the handler applies
 * the result by index to both storeInfo.labels and labelContainer, so those two must stay in the
 * same order. The current storeInfo is written back to the cache when the activity is destroyed.
 */
package com.mivaro.mobile.microshop.ui.mystore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.imageloader.BitmapIo;
import com.mivaro.mobile.imageloader.CircleImageView;
import com.mivaro.mobile.imageloader.ImageCache;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.LabelSortAdapter;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.ui.product.MyLabelProductActivity;
import com.mivaro.mobile.microshop.view.EmptyView;
import com.mivaro.mobile.microshop.view.SharePopupWindow;
import com.mivaro.mobile.util.CollectionUtil;
import com.mivaro.mobile.util.JsonUtil;
import com.mivaro.mobile.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的微店-店铺详情
 */
public class StoreDetailActivity extends BaseStoreActivity implements View.OnClickListener,
        com.sina.weibo.sdk.api.share.IWeiboHandler.Response {

    /**
     * Static flag read in onResume: while it is true, every resume requests the store info again.
     * Within this class it is set to false only when the template page is opened.
     */
    public static boolean needRefresh = false;
    private ImageView bgImage, authIcon;//背景图，认证图标
    private com.mivaro.mobile.imageloader.CircleImageView avatarImage;//头像
    private TextView noticeText, nameText, addLabelText, sortText;
    private ImageView addLabelIcon, sortIcon;//新建商品分类，排序分类
    /**
     * 商品分类列表（排序的时候用）
     */
    private DragSortListView labelListView;
    /**
     * 商品分类列表适配器
     */
    LabelSortAdapter labelAdapter;
    /**
     * Holds the static label rows. It is hidden while sorting, and scrolled to its bottom after a
     * label is added.
     */
    ScrollView contentScrollView;
    /**
     * 商品分类列表（非排序时显示）
     */
    private LinearLayout labelContainer;
    /**
     * Current store data, null until the cache or a reply supplies it. onClick ignores every click
     * while it is null, and the handler shows the error page instead of a toast while it is null.
     */
    StoreInfo storeInfo;
    private EmptyView emptyView;
    /**
     * 分享dialog
     */
    private SharePopupWindow shareDialog;
    /**
     * Avatar decoded for sharing. It is replaced on each share tap, and only the last one is
     * recycled in onDestroy.
     */
    private Bitmap headBitmap;
    /**
     * 新建商品分类，排序分类布局
     */
    private RelativeLayout addLabelLayout, sortLabelLayout;
    /**
     * 是否正在排序商品分类
     */
    private boolean isSorting = false;
    /**
     * 商品分类列表（排序的时候用）
     */
    List<StoreInfo.Label> labels = new ArrayList<StoreInfo.Label>();
    /**
     * 上次商品分类排序结果
     */
    private String lastLabelOrder = "";
    //分类图标ID列表
    private final int[] iconResIds = new int[]{R.drawable.label_icon_1, R.drawable.label_icon_2, R.drawable.label_icon_3,
            R.drawable.label_icon_4, R.drawable.label_icon_5, R.drawable.label_icon_6, R.drawable.label_icon_7, R.drawable
            .label_icon_8, R.drawable.label_icon_9, R.drawable.label_icon_10};

    /**
     * Only sets the layout and page name. Views are looked up in findViews and data is loaded in
     * onViewsReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        setPageName("我的微店");
    }

    @Override
    protected void findViews() {
        super.findViews();
        //空白页
        emptyView = (EmptyView) findViewById(R.id.no_data_image);
        setTitle2((CharSequence) "我的微店");
        // Turns the title menu into an image-only share button: the icon is shown and the text
        // hidden.
        showMenu();
        findViewById(R.id.menuIv).setVisibility(View.VISIBLE);
        findViewById(R.id.menuTv).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.menuIv)).setImageResource(R.drawable.title_icon_share);
        // The listener is on the menuView container, so onClick matches R.id.menuView rather than
        // the icon's id.
        findViewById(R.id.menuView).setOnClickListener(this);
        findViewById(R.id.rl_store_info).setOnClickListener(this);
        labelListView = (DragSortListView) findViewById(R.id.drag_label);
        contentScrollView = (ScrollView) findViewById(R.id.sc_content);
        bgImage = (ImageView) findViewById(R.id.iv_wd_bg);
        //按屏幕宽度设置背景图高度
        resizeBgImage();
        avatarImage = (CircleImageView) findViewById(R.id.iv_wd_avatar);
        nameText = findTextView(R.id.tv_wd_name);
        noticeText = findTextView(R.id.tv_wd_notice);
        labelContainer = (LinearLayout) findViewById(R.id.store_detail_listview);

        addLabelLayout = (RelativeLayout) findViewById(R.id.add_label_rl);
        addLabelLayout.setOnClickListener(this);
        addLabelText = (TextView) findViewById(R.id.tv_add_label);
        addLabelIcon = (ImageView) findViewById(R.id.iv_add_img);
        sortLabelLayout = (RelativeLayout) findViewById(R.id.rl_sort_label);
        sortLabelLayout.setOnClickListener(this);
        sortText = (TextView) findViewById(R.id.tv_sort);
        sortIcon = (ImageView) findViewById(R.id.iv_sort);
        sortIcon.setBackgroundResource(R.drawable.home_wdwd_bottom_ico_order_nor);
        authIcon = (ImageView) findViewById(R.id.suning_auth);
        //员工账号显示认证图标，否则隐藏
        if (AccountManager.getAccount() != null && !TextUtils.isEmpty(AccountManager.getAccount().getStaffId())) {
            authIcon.setVisibility(View.VISIBLE);
        } else {
            authIcon.setVisibility(View.GONE);
        }
        findViewById(R.id.store_detail_preview_layout).setOnClickListener(this);
        findViewById(R.id.store_detail_theme_layout).setOnClickListener(this);
    }

    @Override
    protected void onViewsReady() {
        // Cached data is bound before the request is sent, so the page shows the last known store
        // while the reply is pending.
        super.onViewsReady();
        // Each request in this class is preceded by setHandler(handler16), which points the shared
        // manager at this page's handler.
        BrandRequestManager.getInstance().setHandler(handler16);
        // Group 16 and key store_info are the slot onDestroy writes to. An empty string means
        // there is no cached copy, and nothing is bound.
        String storeString = ClientConfig.getString(16, "store_info", "");
        if (!TextUtils.isEmpty(storeString)) {
            storeInfo = JsonUtil.fromJson(storeString, StoreInfo.class);
            //绑定店铺信息
            bindStoreInfo();
        }

        // When offline, a page with no cached data gets the full network error view; a page with
        // cached data only gets a toast.
        if (NetworkUtil.isNetworkAvailable(this)) {
            showProgress((CharSequence) "");
            BrandRequestManager.getInstance().requestStoreInfo();
        } else {
            if (storeInfo == null) {
                showNetworkErrorView();
            } else {
                showToastRes(R.string.please_check_your_network);
            }
        }

    }

    /**
     * 按屏幕宽度设置背景图高度
     */
    private void resizeBgImage() {
        int screenWidth = IMPlusApplication.getInstance().getScreenWidth();
        ViewGroup.LayoutParams params = bgImage.getLayoutParams();
        // The height is a fixed fraction of the screen width, and the cast truncates: a
        // 1080-pixel-wide screen gives (int)(1080 × 0.46875) = (int)506.25 = 506 pixels.
        params.height = (int) (screenWidth * 0.46875F);
        bgImage.setLayoutParams(params);
    }

    /**
     * 绑定店铺信息
     */
    final void bindStoreInfo() {
        // With null data nothing is bound and the retry error view covers the page.
        if (storeInfo == null) {
            showErrorView();
        } else {
            if (storeInfo != null) {
                //设置头像
                if (!TextUtils.isEmpty(storeInfo.wdHeadUrl) && new File(storeInfo.wdHeadUrl).exists()) {
                    avatarImage.setImageBitmap(BitmapFactory.decodeFile(storeInfo.wdHeadUrl));
                } else {
                    imageDisplayer.setDefaultImage(R.drawable.avatar_defult_friends);
                    imageDisplayer.displayImage(avatarImage, storeInfo.wdHeadUrl, true);
                }
                //设置背景图
                if (new File(storeInfo.wdImg).exists()) {
                    bgImage.setImageBitmap(BitmapFactory.decodeFile(storeInfo.wdImg));
                } else {
                    imageDisplayer.setDefaultImage(R.drawable.topic_category_defult_loading);
                    imageDisplayer.displayImage(bgImage, storeInfo.wdImg, false);
                }

                //保存头像地址
                AccountManager.getAccount().setWdKeeperHeadUrl(storeInfo.wdHeadUrl);
                //设置商户名称
                if (!TextUtils.isEmpty(storeInfo.wdName)) {
                    nameText.setText(storeInfo.wdName);
                } else {
                    // An empty name is replaced inside storeInfo itself, not just on screen, so
                    // sharing and the cache written in onDestroy also use the placeholder name.
                    storeInfo.wdName = "我的示例微店";
                    nameText.setText("我的示例微店");
                }
                //装修公告
                if (!TextUtils.isEmpty(storeInfo.wdNotice)) {
                    noticeText.setText(storeInfo.wdNotice);
                    noticeText.setVisibility(View.VISIBLE);
                } else {
                    noticeText.setText("");
                    noticeText.setVisibility(View.GONE);
                }
            }
            //有效的商品分类
            if (!CollectionUtil.isEmpty(storeInfo.labels)) {
                initLabelList();
            }
        }
    }

    /**
     * 排序
     */
    private void startSorting() {
        // Enters sort mode. It hides the static rows, shows the drag list, turns the sort bar into
        // a done button, dims and disables the add bar, disables the title menu, and shrinks the
        // background.
        isSorting = true;
        findViewById(R.id.sc_content).setVisibility(View.GONE);
        labelListView.setVisibility(View.VISIBLE);
        sortText.setText("完成排序");
        sortIcon.setBackgroundResource(R.drawable.home_wdwd_bottom_ico_complete_nor);
        addLabelText.setAlpha(0.4F);
        addLabelIcon.setAlpha(0.4F);
        findViewById(R.id.line).setAlpha(0.4F);
        // At 0.2 of the full height, a 506-pixel picture becomes (int)101.2 = 101 pixels.
        setBgImageHeight(0.2F);
        addLabelLayout.setEnabled(false);
        setMenuEnabled(false);
    }

    /** The background picture's full height, taken before sorting first shrinks it. */
    private int bgImageFullHeight = -1;

    /** Shows the background picture at this part of its full height (small while the labels are sorted). */
    private void setBgImageHeight(float part) {
        // The full height is measured once, on the first call, while the picture is still full
        // size. Later calls scale from that stored value, so calling with 1F restores it exactly;
        // -1 means not yet measured.
        if (bgImageFullHeight < 0) {
            bgImageFullHeight = bgImage.getHeight();
        }
        bgImage.getLayoutParams().height = (int) (bgImageFullHeight * part);
        // Changing the shared params object in place does not trigger layout by itself, so
        // requestLayout is needed for the new height to show.
        bgImage.requestLayout();
    }

    /**
     * 退出排序
     */
    private void stopSorting() {
        // Leaves sort mode but sends nothing. The done tap in onClick calls submitLabelOrder right
        // after this, while the back button only calls this method, leaving the dragged order
        // unsent.
        isSorting = false;
        findViewById(R.id.sc_content).setVisibility(View.VISIBLE);
        labelListView.setVisibility(View.GONE);
        sortText.setText("排序分类");
        sortIcon.setBackgroundResource(R.drawable.home_wdwd_bottom_ico_order_nor);
        setBgImageHeight(1F);
        setMenuEnabled(true);
        // Ten labels is the cap, as in refreshLabelViews: the add bar comes back enabled only when
        // there are fewer than ten.
        if (storeInfo.labels.size() >= 10) {
            addLabelLayout.setEnabled(false);
            addLabelText.setAlpha(0.4F);
            addLabelIcon.setAlpha(0.4F);
            findViewById(R.id.line).setAlpha(0.4F);
        } else {
            addLabelLayout.setEnabled(true);
            addLabelText.setAlpha(1F);
            addLabelIcon.setAlpha(1F);
            findViewById(R.id.line).setAlpha(1F);
        }
    }

    /**
     * 非正常返回情况UI
     */
    final void showErrorView() {
        // Full-page error view, used only when no store data exists. Once data is bound, failures
        // show a toast instead; see handler16.
        emptyView.setEmptyImage(R.drawable.img_no_message);
        emptyView.setEmptyText("");
        emptyView.setEmptyDesc(getString(R.string.please_try_again_later));
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 网络异常状态UI
     */
    private void showNetworkErrorView() {
        // Same empty view with the network message; used when offline with nothing cached.
        emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
        emptyView.setEmptyText(getString(R.string.please_check_your_network));
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only while needRefresh is true, with the same offline handling as
        // onViewsReady.
        if (needRefresh) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                showProgress((CharSequence) "");
                BrandRequestManager.getInstance().setHandler(handler16);
                BrandRequestManager.getInstance().requestStoreInfo();
            } else {
                if (storeInfo == null) {
                    showNetworkErrorView();
                } else {
                    showToastRes(R.string.please_check_your_network);
                }
            }
        }
    }

    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
        if (baseResponse != null) {
            switch (baseResponse.errCode) {
                case 0:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                    break;

                case 1:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    Toast.makeText(this,
                            getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResponse.errMsg,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * Single receiver for the BrandRequestManager replies on this page. The progress dialog is
     * hidden before the switch, so it is hidden for every message, including unknown codes.
     */
    Handler handler16 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            switch (msg.what) {
                // 828 carries a whole StoreInfo in obj. It replaces the current one and rebinds,
                // which rebuilds every label row and the sort list from the new data.
                case 828:
                    storeInfo = (StoreInfo) msg.obj;
                    bindStoreInfo();
                    break;
                // 924 follows a submitted sort. The page reloads store info from the server
                // instead of keeping the local order; offline it only shows a toast.
                case 924:
                    //已经排序结束
                    if (!NetworkUtil.isNetworkAvailable(StoreDetailActivity.this)) {
                        showToastRes(R.string.please_check_your_network);
                    } else {
                        BrandRequestManager.getInstance().setHandler(handler16);
                        BrandRequestManager.getInstance().requestStoreInfo();
                    }
                    break;
                // 925: after the failure toast, a reload rebinds through initLabelList, which
                // refills labels from the server's storeInfo. That is how the list returns to its
                // previous order.
                case 925:
                    showToast((CharSequence) "老板，排序失败");
                    //排序失败，把列表重置回原顺序
                    if (!NetworkUtil.isNetworkAvailable(StoreDetailActivity.this)) {
                        showToastRes(R.string.please_check_your_network);
                    } else {
                        BrandRequestManager.getInstance().setHandler(handler16);
                        BrandRequestManager.getInstance().requestStoreInfo();
                    }
                    break;
                // 867 carries a Bundle with editMode, labelName and labelId. Mode "1" adds, "2"
                // deletes and "3" renames, the same codes the dialogs pass to editLabel. Local
                // state is patched without a reload, and any other mode changes nothing.
                case 867:
                    Bundle bundle = (Bundle) msg.obj;
                    String mode = bundle.getString("editMode");
                    String name = bundle.getString("labelName");
                    String id = bundle.getString("labelId");
                    if (mode.equals("1")) {
                        addLabel(id, name);
                    } else if (mode.equals("2")) {
                        removeLabel(id);
                    } else if (mode.equals("3")) {
                        updateLabelName(id, name);
                    }
                    break;
                case 868:
                    // The error text comes from the Bundle's errorMsg and is shown only as a
                    // toast; the page is left unchanged.
                    String duplicateErrorMsg = ((Bundle) msg.obj).getString("errorMsg");
                    showToast((CharSequence) duplicateErrorMsg);
                    break;
                case 802:
                    // Without data the error page appears; with data only the server's message is
                    // shown, so a bound page is never replaced by the error view.
                    if (storeInfo == null) {
                        showErrorView();
                    } else {
                        String msgStr = ((Bundle) msg.obj).getString("errorMsg");
                        showToast((CharSequence) msgStr);
                    }
                    break;
                case 258:
                    // Same rule as 802, but with a fixed busy message.
                    if (storeInfo == null) {
                        showErrorView();
                    } else {
                        showToast((CharSequence) "老板，服务器繁忙~");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 输入对话框(新建/编辑商品分类)
     */
    private void showLabelInputDialog(final StoreInfo.Label label) {
        // A null label means create: mode "1" with an empty id. A label means rename: mode "3"
        // with its id, the field prefilled with the current name and the cursor placed at the end.
        final Dialog dialog = new Dialog(this, R.style.my_dialog);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View dialogView = inflater.inflate(R.layout.input_store_dialog_custom, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.message);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.title_tv);
        editText.setHint("请输入商品分类名称");
        titleTv.setText("新建商品分类");
        if (label != null) {
            editText.setText(label.name);
            editText.setSelection(editText.getText().length());
            titleTv.setText("修改商品分类名称");
        }

        Button cancleBt = (Button) dialogView.findViewById(R.id.button2);
        Button submitBt = (Button) dialogView.findViewById(R.id.button3);
        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = editText.getText().toString();
                // Empty input does nothing and leaves the dialog open. Offline, the dialog closes
                // with a toast and no request is sent.
                if (!TextUtils.isEmpty(input)) {
                    if (!NetworkUtil.isNetworkAvailable(StoreDetailActivity.this)) {
                        showToastRes(R.string.please_check_your_network);
                        dialog.dismiss();
                    } else {
                        // The dialog closes as soon as the request is sent. The outcome arrives
                        // later in handler16, which hides this progress indicator.
                        showProgress((CharSequence) "");
                        if (label == null) {
                            BrandRequestManager.getInstance().setHandler(handler16);
                            BrandRequestManager.getInstance().editLabel("", input, "1");
                        } else {
                            BrandRequestManager.getInstance().setHandler(handler16);
                            BrandRequestManager.getInstance().editLabel(label.id, input, "3");
                        }
                        dialog.dismiss();

                    }
                }
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The keyboard is requested 200 ms after show(), on a new Handler bound to the calling
        // thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                CollectionUtil.showSoftInput(StoreDetailActivity.this);
            }
        }, 200);
    }


    /**
     * 新建一个商品分类时
     */
    private void addLabel(String id, String groupName) {
        // Appends the label to storeInfo.labels and adds a matching row at the end of
        // labelContainer, keeping list index equal to child index for updateLabelName and
        // removeLabel. The label starts with zero products. The sort list is not touched here; it
        // is refilled from storeInfo.labels when sorting starts.
        StoreInfo.Label label = new StoreInfo.Label(id, groupName, 0, "");
        //storeInfo的label也更新
        storeInfo.labels.add(label);
        View storeFloorView = LayoutInflater.from(this).inflate(R.layout.store_detail_group_view, null);
        TextView groupNameText = (TextView) storeFloorView.findViewById(R.id.detail_group_right_tv);
        groupNameText.setText(groupName);
        TextView productCountText = (TextView) storeFloorView.findViewById(R.id.product_count_tv);
        productCountText.setText("已上架" + label.addGoodsTotal + "件商品");
        labelContainer.addView(storeFloorView);
        setLabelListeners(storeFloorView, label);
        // Recolors icons and dividers and re-checks the ten-label cap, so the tenth add disables
        // the add bar at once.
        refreshLabelViews();
        // Scrolling is posted rather than called directly, so it runs after the current message,
        // once the added row has been laid out.
        handler.post(new Runnable() {
            @Override
            public void run() {
                contentScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * 修改商品分类名称时
     */
    final void updateLabelName(String id, String newText) {
        // Finds the label by id and uses its index i as the child index in labelContainer. This
        // holds because rows and labels are always added, removed and rebuilt together. An unknown
        // id changes nothing.
        for (int i = 0, j = storeInfo.labels.size(); i < j; i++) {
            StoreInfo.Label label = storeInfo.labels.get(i);
            if (label.id.equals(id)) {
                //更新storeInfo的label
                label.name = newText;
                //更新外面的label
                View innerView = labelContainer.getChildAt(i);
                TextView tv = (TextView) innerView.findViewById(R.id.detail_group_right_tv);
                tv.setText(newText);
                TextView productCountTv = (TextView) innerView.findViewById(R.id.product_count_tv);
                // The product count is rewritten unchanged from the label, which a rename does not
                // alter.
                productCountTv.setText("已上架" + label.addGoodsTotal + "件商品");
                refreshLabelViews();
                break;
            }
        }
    }

    /**
     * 删除一个商品分类时
     */
    private void removeLabel(String id) {
        // Removes at the same index from the list and the container, then stops at once. That
        // matters because j was taken before the removal, and continuing would read past the
        // shortened list.
        for (int i = 0, j = storeInfo.labels.size(); i < j; i++) {
            StoreInfo.Label label = storeInfo.labels.get(i);
            if (label.id.equals(id)) {
                //更新storeInfo的label
                storeInfo.labels.remove(i);
                //更新外面的label
                labelContainer.removeViewAt(i);
                refreshLabelViews();
                break;
            }
        }
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        // Every click is ignored until storeInfo exists.
        if (storeInfo != null) {
            switch (v.getId()) {
                case R.id.rl_store_info:
                    //店铺装修
                    Intent intent = new Intent(this, StoreDecorateActivity.class);
                    intent.putExtra("StoreDetailInfo", storeInfo);
                    // Request code 1 makes onActivityResult reload the store info when this page
                    // comes back.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
                    break;
                //店铺预览
                case R.id.store_detail_preview_layout:
                    // Opens the store's web page, passing storeInfo along with its storeUrl.
                    Intent previewIntent = UnifyWebViewActivity.newObjectIntent(storeInfo, storeInfo.storeUrl, true);
                    startActivity(previewIntent);
                    overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
                    break;
                //店铺模板
                case R.id.store_detail_theme_layout:
                    // Opened without a result code. needRefresh is cleared first, so returning
                    // from here does not reload unless something else sets the flag.
                    needRefresh = false;
                    Intent storeTempletIntent = new Intent(this, StoreTempletsActivity.class);
                    storeTempletIntent.putExtra("from", StoreDetailActivity.class.getSimpleName());
                    startActivity(storeTempletIntent);
                    break;
                case R.id.add_label_rl:
                    showLabelInputDialog((StoreInfo.Label) null);
                    break;
                case R.id.rl_sort_label:
                    // Entering sort mode copies storeInfo.labels into labels and records their id
                    // order; for example ids 7, 3 and 9 give "7,3,9". A second tap leaves sort
                    // mode and submits.
                    if (!isSorting) {
                        labels.clear();
                        labels.addAll(storeInfo.labels);
                        //记录排序的结果
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0, j = labels.size(); i < j; i++) {
                            StoreInfo.Label l = labels.get(i);
                            sb.append(l.id);
                            // The comma goes only between items, so there is no trailing comma and
                            // an empty list gives an empty string. This matches the format
                            // submitLabelOrder builds.
                            if (i != j - 1) {
                                sb.append(",");
                            }
                        }
                        lastLabelOrder = sb.toString();
                        // The adapter already wraps labels, so after the refill it only needs a
                        // change notification.
                        labelAdapter.notifyDataSetChanged();
                        startSorting();
                    } else {
                        //点击完成排序
                        stopSorting();
                        submitLabelOrder();
                    }
                    break;
                case R.id.menuView:
                    // The share dialog gets a new instance on each tap; onNewIntent and
                    // onActivityResult use whichever instance was created last.
                    shareDialog = new SharePopupWindow(this, null, null, storeInfo, null);
                    shareDialog.setShareTitle("分享店铺");
                    //"我的微店"页分享点击
                    recordClick("WD_000-我的微店-act003");
                    // The share avatar comes from the local file if the path exists, otherwise
                    // from the image cache's file for that address, otherwise from the default
                    // avatar resource.
                    if (!TextUtils.isEmpty(storeInfo.wdHeadUrl) && new File(storeInfo.wdHeadUrl).exists()) {
                        headBitmap = BitmapFactory.decodeFile(storeInfo.wdHeadUrl);
                    } else {
                        if (!TextUtils.isEmpty(storeInfo.wdHeadUrl)) {
                            headBitmap = BitmapFactory.decodeFile(ImageCache.getCachedFilePath(storeInfo.wdHeadUrl));
                        } else {
                            headBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.avatar_defult_friends);
                        }
                    }

                    String phoneNum = AccountManager.getPhoneNumber();
                    // Both share contents use the store name, the account's phone number, the
                    // store address and the same bitmap.
                    shareDialog.setShareContent(storeInfo.wdName, phoneNum, storeInfo.storeUrl, headBitmap);
                    shareDialog.setSecondShareContent(storeInfo.wdName, phoneNum, storeInfo.storeUrl, headBitmap);
                    ArrayList<String> weChatUrls = new ArrayList<String>();
                    // The image list holds just the avatar address, even when that address is a
                    // local path.
                    weChatUrls.add(storeInfo.wdHeadUrl);
                    shareDialog.setShareImageUrls(storeInfo.wdName, phoneNum, storeInfo.storeUrl, weChatUrls);
                    shareDialog.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 店铺装修或商品分类页面返回后刷新店铺信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent bundle) {
        Logger.debug("StoreDetailActivity", "onActivityResult");
        // Request 1 (store decoration) always reloads when online. Request 2 (a label's products)
        // reloads only when the result carries modif=true. Offline, the early return also skips
        // the share callback below, while a null intent skips the reload but still reaches it.
        if (bundle != null) {
            switch (requestCode) {
                case 1:
                    //店铺信息装修返回
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        BrandRequestManager.getInstance().setHandler(handler16);
                        BrandRequestManager.getInstance().requestStoreInfo();
                    } else {
                        return;
                    }
                    break;
                case 2:
                    //单个商品分类商品信息
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        if (bundle.getBooleanExtra("modif", false)) {
                            BrandRequestManager.getInstance().setHandler(handler16);
                            BrandRequestManager.getInstance().requestStoreInfo();
                        }
                    } else {
                        return;
                    }
                    break;
            }
        }

        // Forwards every result to the share dialog's auth handler, when one exists, so sign-in
        // flows started from sharing can finish.
        if (shareDialog != null && shareDialog.getAuthHandler() != null) {
            shareDialog.getAuthHandler().authorizeCallBack(requestCode, resultCode, bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // In sort mode, back only leaves sort mode, and the dragged order in labels is not sent.
        // The next sort start overwrites it from storeInfo.labels.
        if (isSorting) {
            stopSorting();
        } else {
            super.onBackPressed();
            overridePendingTransition(
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    protected void initManagers() {
        // Delegates to onBackPressed: in sort mode this leaves sort mode, otherwise the activity
        // finishes.
        onBackPressed();
    }

    /**
     * 添加点击和长按监听
     */
    private void setLabelListeners(final View v, final StoreInfo.Label label) {
        // The label object is captured, not its index, so removing or reordering other rows does
        // not change what this row opens. A tap opens the label's products with request code 2; a
        // long press opens the edit and delete dialog.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreDetailActivity.this, MyLabelProductActivity.class);
                intent.putExtra("label", label);
                // The whole storeInfo goes along with the label, so the product page receives the
                // store data as it is at tap time.
                intent.putExtra("storeInfo", storeInfo);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLabelActionDialog(label);
                return true;
            }
        });
    }

    /**
     * 商品分类长按弹窗
     */
    private void showLabelActionDialog(final StoreInfo.Label label) {
        // Two-step menu for one label. Rename reuses showLabelInputDialog, and delete asks for
        // confirmation first.
        final Dialog dialog = new Dialog(this, R.style.my_dialog);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_storefloor_longclick, null);
        LinearLayout modifLayout = (LinearLayout) dialogView.findViewById(R.id.modif_layout);
        LinearLayout deleteLayout = (LinearLayout) dialogView.findViewById(R.id.delete_layout);
        //修改
        modifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLabelInputDialog(label);
            }
        });
        //删除
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last label cannot be deleted: with exactly one left, only a toast appears.
                // Otherwise a confirmation dialog opens, whose button sends editLabel with mode
                // "2" and an empty name.
                if (storeInfo.labels.size() == 1) {
                    showToast((CharSequence) "老板，至少要有一个商品分类哦~");
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    final Dialog ensureDialog = new Dialog(StoreDetailActivity.this, R.style.my_dialog);
                    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

                    View dialogView = inflater.inflate(R.layout.delete_store_dialog_custom, null);
                    // This button sends the delete request; the dialog closes when it is tapped
                    // outside.
                    Button cancleBt = (Button) dialogView.findViewById(R.id.button);
                    cancleBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!NetworkUtil.isNetworkAvailable(StoreDetailActivity.this)) {
                                showToastRes(R.string.please_check_your_network);
                                ensureDialog.dismiss();
                            } else {
                                showProgress((CharSequence) "");
                                BrandRequestManager.getInstance().setHandler(handler16);
                                BrandRequestManager.getInstance().editLabel(label.id, "", "2");
                                ensureDialog.dismiss();

                            }
                        }
                    });
                    ensureDialog.setContentView(dialogView);
                    ensureDialog.setCanceledOnTouchOutside(true);
                    ensureDialog.show();
                }
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 商品分类排序
     * 将调换顺序后的labels的每个label的id，用逗号连接传到后台
     */
    private void submitLabelOrder() {
        //网络监测
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Offline, nothing is sent, no message is shown, and lastLabelOrder keeps its old
            // value.
            StringBuffer sb = new StringBuffer();
            for (int i = 0, j = labels.size(); i < j; i++) {
                StoreInfo.Label l = labels.get(i);
                sb.append(l.id);
                if (i != j - 1) {
                    sb.append(",");
                }
            }
            //当有得到排序结果
            if (!lastLabelOrder.equals(sb.toString())) {
                //向后台发送编号
                BrandRequestManager.getInstance().setHandler(handler16);
                // The sent order is stored straight away, before any reply arrives. A later 924 or
                // 925 reloads store info either way, and the next sort start records the order
                // again.
                BrandRequestManager.getInstance().sortLabels(sb.toString());
                //将排序的结果保留
                lastLabelOrder = sb.toString();
            } else {
                // An unchanged order, for example a drag that put an item back in place, sends no
                // request.
                Logger.debug("StoreDetailActivity", "未进行排序");
            }

        }
    }

    /**
     * 拖动排序监听
     */
    DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Moves the dragged item from index from to index to. For example, [A, B, C] with
            // drop(0, 2) removes A to give [B, C], then inserts it at 2 to give [B, C, A]. Only
            // labels changes; storeInfo.labels and the static rows keep the old order until a
            // reload.
            if (from != to) {
                StoreInfo.Label item = labels.get(from);
                labels.remove(item);
                labels.add(to, item);
                labelAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the last decoded share avatar.
        BitmapIo.recycle(headBitmap);
        // Persists the current store info for the next start. onViewsReady reads it back from the same
        // group and key.
        ClientConfig.putString(16, "store_info", JsonUtil.toJson(storeInfo));
        // Also hands the same storeInfo to AccountManager, besides the cache written above.
        AccountManager.saveStoreInfo(storeInfo);
    }


    /**
     * 设置分类图标，隐藏或显示分割线，更新新建/排序按钮状态
     */
    private void refreshLabelViews() {
        // Works on the container's children, not the list, so it must run after rows are added or
        // removed.
        int count = labelContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Icons are chosen by row position from iconResIds, so the rows show icons 1 to 10 in
            // order.
            View v = labelContainer.getChildAt(i);
            // Every row except the last shows its divider, so a single row shows none.
            if (i != count - 1) {
                v.findViewById(R.id.store_detail_group_line).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.store_detail_group_line).setVisibility(View.GONE);
            }
            //设置背景图片
            v.findViewById(R.id.icon_rl).setBackgroundResource(iconResIds[i]);
        }
        // At ten or more labels, the add bar is disabled and dimmed to 0.4.
        if (storeInfo.labels.size() >= 10) {
            addLabelLayout.setEnabled(false);
            addLabelText.setAlpha(0.4F);
            addLabelIcon.setAlpha(0.4F);
            findViewById(R.id.line).setAlpha(0.4F);
        } else {
            addLabelLayout.setEnabled(true);
            addLabelText.setAlpha(1F);
            addLabelIcon.setAlpha(1F);
            findViewById(R.id.line).setAlpha(1F);
        }
        // Sorting needs at least two labels. Both checks set the same divider line, so this one
        // decides its final alpha: with 10 labels it is dimmed above, then restored to 1 here.
        if (storeInfo.labels.size() < 2) {
            sortLabelLayout.setEnabled(false);
            sortText.setAlpha(0.4F);
            sortIcon.setAlpha(0.4F);
            findViewById(R.id.line).setAlpha(0.4F);
        } else {
            sortLabelLayout.setEnabled(true);
            sortText.setAlpha(1F);
            sortIcon.setAlpha(1F);
            findViewById(R.id.line).setAlpha(1F);
        }
    }

    /**
     * 从storeInfo中取labels来初始化商品分类列表
     */
    private void initLabelList() {
        // Rebuilds both views from storeInfo.labels: a new adapter over labels for the drag list,
        // and every static row after the container is cleared. A reload therefore discards any
        // unsent drag order.
        labels.clear();
        labels.addAll(storeInfo.labels);
        labelAdapter = new LabelSortAdapter(this, labels);
        labelListView.setAdapter(labelAdapter);

        labelContainer.removeAllViews();
        for (int i = 0, j = storeInfo.labels.size(); i < j; i++) {
            StoreInfo.Label label = storeInfo.labels.get(i);
            //init店铺数据列表（非排序）
            View storeFloorView = LayoutInflater.from(this).inflate(R.layout.store_detail_group_view, null);

            TextView groupNameText = (TextView) storeFloorView.findViewById(R.id.detail_group_right_tv);
            groupNameText.setText(label.name);

            TextView productCountText = (TextView) storeFloorView.findViewById(R.id.product_count_tv);
            productCountText.setText("已上架" + label.addGoodsTotal + "件商品");

            labelContainer.addView(storeFloorView);
            setLabelListeners(storeFloorView, label);
        }
        refreshLabelViews();

        // The drop listener is attached again on every rebuild, after the new adapter is set.
        labelListView.setDropListener(dropListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Passes the new intent to the share dialog's Weibo API, with this activity as the
        // callback, so share results reach onResponse. Without a share dialog, the intent is
        // ignored here.
        super.onNewIntent(intent);
        if (shareDialog != null) {
            shareDialog.getShareApi().handleWeiboResponse(intent, this);
        }
    }
}
