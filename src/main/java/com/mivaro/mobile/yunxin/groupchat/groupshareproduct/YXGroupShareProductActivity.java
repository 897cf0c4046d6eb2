/*
 * Lets the user share a product, parsed from a JSON "keyword" extra, into one of their chat
 * groups. After the views are wired, shareable groups are requested once a session id exists,
 * either at once or after a session-success connect event. The response selects either a list of
 * the user's groups with a remark input and send button, or an empty state with recommended groups
 * to join by QR code. Picking a group stores its id on the shared product info, which the send
 * handler serializes with Gson and posts; on success the chosen group's chat opens and this screen
 * finishes. A delayed runnable hides the loading view after five seconds unless the group response
 * cancels it first.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.QueryShareGroupProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.SendShareMsgProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.UserShareGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.event.ConnectAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.listener.ConnectEventListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.plugin.ResIdResolver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YXGroupShareProductActivity extends SuningBaseActivity {

    private InputManagerUtils mInputManagerUtils;
    private ViewGroup mShareView;
    private ViewGroup mShareEmptyView;
    private ViewGroup mShareRecommendView;
    private ImageView mIVEmpty;
    private LinearLayout mLLShareInput;
    private RecyclerView mShareRecyclerView;
    private RecyclerView mRecommedRecyclerView;
    private TextView mTvShareInput;
    private TextView mTvShareSend;
    private View mAlphaLayer;
    private View mLLInputAlpha;
    /**
     * Created only in handleShareUserGroups, when the user has at least one group;
     * handleGroupSelected relies on it being set by then.
     */
    private GroupShareProductAdapter mAdapter;
    /**
     * Stays null when there are no extras, the keyword is empty or it is not valid JSON; send then
     * fails with a toast. Group selection writes the share group id into it and send writes the
     * remark.
     */
    private GroupProductInfo prodcutInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_share_product, false);
        // initView must run first: initData and initKeyboardInfo start callbacks that touch the
        // view fields it assigns.
        initView();
        initTitleView();
        initData();
        initKeyboardInfo();
    }

    private void initKeyboardInfo() {
        mInputManagerUtils = new InputManagerUtils();
        mInputManagerUtils.initViewLayoutListener(findViewById(android.R.id.content));
        mInputManagerUtils.registerInputToogleListener(new InputManagerUtils.IInputToogleListener() {
            @Override
            public void toogle(boolean open) {
                // The dim layer covers the screen only while the soft keyboard is open; tapping it
                // hides the keyboard again.
                mAlphaLayer.setVisibility(open ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInputManagerUtils.unRegisterInputToogleListener();
        // Needed because the listener may have been registered in initData and would otherwise
        // keep calling requestGroupInfo on a destroyed screen.
        EventNotifier.getInstance().unregisterConnectEventListener(mConntectListener);
    }

    private void initTitleView() {
        setPageTitle(getString(R.string.group_chat));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String keyWords = extras.getString("keyword");
            prodcutInfo = createProductInfoFromKeyword(keyWords);
        }

        //请求可分享的群数据
        String sessionId = ConnectionManager.getInstance().getSessionId();
        // The loading view is shown before the request and hidden by the result callback; the
        // five-second runnable hides it anyway if no result has come by then.
        displayInnerLoadView();
        if (mHandler != null) {
            mHandler.postDelayed(loadingRunable, 5000);
        }
        // An empty session id means the connection has not finished logging in, so the request
        // waits for the session-success event.
        if (TextUtils.isEmpty(sessionId)) {
            EventNotifier.getInstance().registerConnectEventListener(mConntectListener);

        } else {
            requestGroupInfo(sessionId);
        }
    }

    private ConnectEventListener mConntectListener = new ConnectEventListener() {
        @Override
        public void onEvent(final ConnectAction action, String data) {

            // Other connect actions are ignored. The listener stays registered until onDestroy, so
            // each later session-success event sends the query again.
            if (action == ConnectAction.ACTION_SESSION_SUCCESS) {
                String sessionId = ConnectionManager.getInstance().getSessionId();
                requestGroupInfo(sessionId);
            }
        }
    };

    private void requestGroupInfo(String sessionId) {
        QueryShareGroupProcessor processor = new QueryShareGroupProcessor(that, new QueryShareGroupProcessor.CallBackListener() {
            @Override
            public void onResult(UserShareGroupEntity entity) {
                // Cancelling the timeout here keeps the runnable from firing after the result has
                // already been handled.
                hideInnerLoadView();
                if (mHandler != null) {
                    mHandler.removeCallbacks(loadingRunable);
                }
                if (entity == null) {//处理异常情况
                    showShareView(true);
                    // A null entity is shown as the empty state; passing null makes
                    // handleGroupEmpty hide the recommendation block.
                    handleGroupEmpty(null);
                } else {
                    if (entity.getUserGroups() == null || entity.getUserGroups().isEmpty()) {
                        //列表为空 需要调用推荐列表
                        showShareView(true);
                        handleGroupEmpty(entity.getRecommendGroups());
                    } else {//列表有数据，只需要展示列表
                        showShareView(false);
                        handleShareUserGroups(entity.getUserGroups());
                    }
                }

            }
        });
        // The query is keyed by the current session id and the stored login id.
        processor.get(sessionId, DataBaseManager.getLoginId(that));
    }

    /**
     * The opt getters fall back to 0 or "" for missing keys, so partial JSON still yields an
     * object. For example {"barcodeType":2} gives type 2, times 0 and empty strings. Only text
     * that cannot be parsed as a JSON object returns null.
     */
    private GroupProductInfo createProductInfoFromKeyword(String keyWord) {
        GroupProductInfo productInfo;
        if (TextUtils.isEmpty(keyWord)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(keyWord);
            int barCodeType = jsonObject.optInt("barcodeType");
            String barCodeImageUrl = jsonObject.optString("barcodeImageUrl");
            long barCodeStartTime = jsonObject.optLong("barcodeStartTime");
            long barCodeEndTime = jsonObject.optLong("barcodeEndTime");
            String barCodeProductName = jsonObject.optString("barcodeProductName");
            String barCodeProductDesc = jsonObject.optString("barcodeProductDesc");
            String barCodePrice = jsonObject.optString("barcodePrice");
            String barCodeSNPrice = jsonObject.optString("barcodeSNPrice");
            String barCodeProgress = jsonObject.optString("barcodeProgress");
            String barCodeDiscount = jsonObject.optString("barcodeDiscount");
            String barCodeUrl = jsonObject.optString("barcodeUrl");
            String brandLogo = jsonObject.optString("barcodeBrandLogo");

            productInfo = new GroupProductInfo();
            productInfo.setProducType(barCodeType);
            productInfo.setProductImageUrl(barCodeImageUrl);
            productInfo.setProductStartTime(barCodeStartTime);
            productInfo.setProductEndTime(barCodeEndTime);
            productInfo.setProductName(barCodeProductName);
            productInfo.setProductDesc(barCodeProductDesc);
            productInfo.setProductPrice(barCodePrice);
            productInfo.setProductSNPrice(barCodeSNPrice);
            productInfo.setProductProgress(barCodeProgress);
            productInfo.setProductDiscount(barCodeDiscount);
            productInfo.setProductUrl(barCodeUrl);
            productInfo.setLogoUrl(brandLogo);
            return productInfo;
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;
    }

    private void handleGroupEmpty(List<UserShareGroupEntity.GroupCatalog> recommendGroups) {
        // hasData is false for both null and empty lists; either way the recommendation block is
        // hidden.
        boolean hasData = recommendGroups != null && !recommendGroups.isEmpty();
        ViewUtils.setViewVisibility(mShareRecommendView, hasData ? View.VISIBLE : View.GONE);
        mRecommedRecyclerView.setLayoutManager(new LinearLayoutManager(that));
        GroupShareRecommendAdapter mRecommedAdapter = new GroupShareRecommendAdapter(that, recommendGroups);
        mRecommedAdapter.setOnJoinGroupClickListener(new GroupShareRecommendAdapter.OnJoinGroupClickListener() {
            @Override
            public void onJoinGroupClicked(int position, UserShareGroupEntity.GroupCatalog item) {
                // Joining needs the group's QR content; with an empty value the tap only records
                // the click event and the screen stays open.
                String catalogQr = item.getCatalogQR();

                //群共享 商品分享点击打点 加群点击
                InterestGroupHidePointUtils.shareProductJoinClickHidePoints(1, "",item.getCatalogId());

                if (!TextUtils.isEmpty(catalogQr)) {
                    // The QR join screen is started first and this screen is then finished, so
                    // back navigation does not return here.
                    jumpQrCode(that, catalogQr);
                    finish();
                }
            }
        });
        mRecommedRecyclerView.setAdapter(mRecommedAdapter);
    }

    /**
     * 跳转到扫一扫结果界面
     */
    private void jumpQrCode(Context context, String resultContent) {
        // Opens the join screen by class name string, passing the QR content under
        // "group_qr_content" as if it had been scanned.
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setPackage("com.mivaro.mobile.yunxin");
        mIntent.setClassName(context, "com.mivaro.mobile.yunxin.groupchat.groupqrcode.GroupQRCodeJoinActivity");
        mIntent.putExtra("group_qr_content", resultContent);
        context.startActivity(mIntent);
    }

    /**
     * A new adapter and click listener are created on each call. The listener keeps the same
     * userGroups list that handleGroupSelected walks when setting check states.
     */
    private void handleShareUserGroups(final List<UserShareGroupEntity.ShareGroupInfo> userGroups) {
        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(that));
        mAdapter = new GroupShareProductAdapter(that);
        mShareRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GroupShareProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, UserShareGroupEntity.ShareGroupInfo item) {
                handleGroupSelected(item, userGroups);
            }
        });
        mAdapter.updateData(userGroups);
    }

    /**
     * true hides the group list, the input bar and its mask and shows the empty view; false does
     * the reverse.
     */
    private void showShareView(boolean isShowEmptyView) {
        if (!isShowEmptyView) {//有数据 展示群列表
            ViewUtils.setViewVisibility(mShareView, View.VISIBLE);
            ViewUtils.setViewVisibility(mLLShareInput, View.VISIBLE);
            ViewUtils.setViewVisibility(mLLInputAlpha, View.VISIBLE);
            ViewUtils.setViewVisibility(mShareEmptyView, View.GONE);

        } else {//无数据 展示空的群列表

            ViewUtils.setViewVisibility(mShareView, View.GONE);
            ViewUtils.setViewVisibility(mLLShareInput, View.GONE);
            ViewUtils.setViewVisibility(mLLInputAlpha, View.GONE);
            ViewUtils.setViewVisibility(mShareEmptyView, View.VISIBLE);

        }
    }

    private void initView() {
        mShareView = (ViewGroup) findViewById(R.id.ll_share);
        mShareEmptyView = (ViewGroup) findViewById(R.id.ll_share_empty);
        mShareRecommendView = (ViewGroup) findViewById(R.id.recommend_view);
        mIVEmpty = (ImageView) findViewById(R.id.iv_empty);
        // The empty-state image is looked up at run time through ResIdResolver rather than taken
        // from R.
        ViewUtils.setBackgroundDrawable(mIVEmpty, ContextCompat.getDrawable(that.getApplication(), ResIdResolver.getResId(100004)));
        mShareRecyclerView = (RecyclerView) findViewById(R.id.share_recyclerview);
        mRecommedRecyclerView = (RecyclerView) findViewById(R.id.share_recommend_group);
        mLLShareInput = (LinearLayout) findViewById(R.id.ll_share_input);
        mTvShareInput = (TextView) findViewById(R.id.tv_share_input);
        mAlphaLayer = findViewById(R.id.alpha_layer);
        // ARGB colour: black at alpha 0x4D, about 30% opacity.
        mAlphaLayer.setBackgroundColor(Color.parseColor("#4D000000"));
        mAlphaLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidekeyboard(v);
                mAlphaLayer.setVisibility(View.GONE);
            }
        });
        mLLInputAlpha = findViewById(R.id.ll_share_input_alpha);
        mTvShareSend = (TextView) findViewById(R.id.tv_share_send);
        mTvShareSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //群共享 商品分享点击打点 发送
                if (prodcutInfo != null) {
                    // The click event is recorded before validation, so it is logged even when the
                    // share then fails because no group was picked.
                    InterestGroupHidePointUtils.shareProductClickHidePoints(1,prodcutInfo.getShareGroupId(), "");
                }

                // Sending needs both product info and a chosen group; until a group is tapped the
                // share group id is empty and only a failure toast is shown.
                if (prodcutInfo == null || TextUtils.isEmpty(prodcutInfo.getShareGroupId())) {
                    ToastUtils.showToast(that, "分享失败");
                    return;
                }
                if (mTvShareInput != null) {
                    // The trimmed remark is stored as ps; an empty input stores "".
                    String remark = mTvShareInput.getText().toString().trim();
                    prodcutInfo.setPs(remark);
                }

                Gson gson = new Gson();
                // The whole product object, including the chosen group id and the remark, is
                // serialized as the message body.
                String product = gson.toJson(prodcutInfo);
                SendShareMsgProcessor processor = new SendShareMsgProcessor(that, new SendShareMsgProcessor.CallBackListener() {
                    @Override
                    public void succeed() {
                        hideInnerLoadView();
                        // Blocks further taps on send while the chat screen opens and this one
                        // finishes.
                        mTvShareSend.setClickable(false);
                        if (prodcutInfo != null && !TextUtils.isEmpty(prodcutInfo.getShareGroupId())) {
                            jumpGroupChat(prodcutInfo.getShareGroupId());
                        }
                        finish();
                    }

                    @Override
                    public void failed(String msg) {
                        hideInnerLoadView();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(that, msg);
                        } else {
                            ToastUtils.showToast(that, "分享失败");
                        }
                    }
                });
                // Both succeed and failed hide this loading view again.
                displayInnerLoadView();
                processor.get(prodcutInfo.getShareGroupId(), product);
            }
        });

    }

    private void jumpGroupChat(String shareGroupId) {
        Intent intent = new Intent();
        intent.putExtra("groupId", shareGroupId);
        // If the chat screen is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking another copy over them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClassName(that, "com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity");
        startActivity(intent);
    }

    private Runnable loadingRunable = new Runnable() {
        @Override
        public void run() {
            // Timeout fallback for the initial group query; it is removed when the query returns.
            hideInnerLoadView();
        }
    };

    /**
     * Marks exactly the tapped item as checked and clears all others, comparing by reference, not
     * equals. Tapping the second of three groups sets their states to 0, 1, 0 and copies that
     * group's id into prodcutInfo. With no product info the selection changes only the list.
     */
    private void handleGroupSelected(UserShareGroupEntity.ShareGroupInfo item, List<UserShareGroupEntity.ShareGroupInfo> userGroups) {
        for (UserShareGroupEntity.ShareGroupInfo groupInfo : userGroups) {
            if (item == groupInfo) {
                groupInfo.setCheckState(1);

                //设置 分享群的groupId
                if (prodcutInfo != null) {
                    prodcutInfo.setShareGroupId(item.getGroupId());
                }
            } else {
                groupInfo.setCheckState(0);

            }
        }

        // Every row is redrawn because the previously checked row must be unchecked as well.
        mAdapter.notifyDataSetChanged();
        //隐藏输入框 遮罩
        if (mLLInputAlpha.getVisibility() == View.VISIBLE) {
            // The mask over the input bar, made visible by showShareView(false), is removed after
            // the first selection and stays hidden afterwards.
            mLLInputAlpha.setVisibility(View.GONE);
        }

    }

    private void hidekeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Page path reported to statistics for this screen.
        return "云信消息中心/商品四级页/分享组件/分享群列表";
    }
}
