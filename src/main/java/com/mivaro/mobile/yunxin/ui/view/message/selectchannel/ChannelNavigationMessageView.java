/*
 * Renders a chat message that offers a grid of business channels, and routes a tapped channel to a
 * new chat target. showMessage takes the channel list from the message's prebuilt biz info, or
 * failing that parses the message content as JSON. It binds the list to a
 * ChannelNavigationViewAdapter that holds the same list object, then picks the title, hint and
 * expand/collapse row from the message's content-1 mode. A tap goes through fragmentJump, which
 * either hands off to the presenter (order picker, product list, toast) or calls goChat. goChat
 * writes routing extras onto the hosting activity's intent and then asks the activity to show the
 * chat fragment. The expanded state lives in the adapter and is copied onto the message, so a
 * rebind restores it.
 */
package com.mivaro.mobile.yunxin.ui.view.message.selectchannel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.view.common.XChildGridView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;

import java.util.List;

/**
 * 频道导航
 */
public class ChannelNavigationMessageView extends BaseHeaderMessageView implements View.OnClickListener {

    private static final String TAG = "ChannelNavigationMessageView";

    protected TextView mTitle;
    protected ChannelNavigationViewAdapter mAdapter;
    protected List<ChannelItemEntity> mChannelList;
    /**
     * Message last bound by showMessage; onClick writes the expanded flag back into it, and it is
     * only set once the guard in showMessage passes.
     */
    private MsgEntity mMessage;
    private LinearLayout mMoreLayout;
    private TextView bottomTextView;
    private View bottomView, bottomLine;
    protected TextView mHint;
    protected XChildGridView mChildGridView;

    public ChannelNavigationMessageView(Context context) {
        this(context, null);
    }

    public ChannelNavigationMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_channel_navigation_view;
    }

    @Override
    protected void findView() {
        super.findView();
        this.mTitle = (TextView) findViewById(R.id.channel_navigation_view_title);
        this.mHint = (TextView) findViewById(R.id.channel_navigation_view_hint);
        this.mChildGridView = (XChildGridView) findViewById(R.id.channel_xchildview);
        this.mMoreLayout = (LinearLayout) findViewById(R.id.chat_after_sale_business_more);
        this.bottomTextView = (TextView) findViewById(R.id.chat_after_sale_business_more_text);
        // bottomView is found by the same id as mMoreLayout, so the row that mode 3 shows or hides
        // is also the one whose clicks toggle expansion.
        this.bottomView = findViewById(R.id.chat_after_sale_business_more);
        this.bottomLine = findViewById(R.id.chat_after_sale_business_line);
        this.bottomView.setOnClickListener(this);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message,
                            ConversationEntity conversation, List<MsgEntity> msgList,
                            int leftPos) {
        super.showMessage(activity, message, conversation, msgList, leftPos);
        // If any dependency is missing, the view keeps its previous content and mMessage is not
        // updated.
        if (context == null || message == null || mActivity == null || msgList == null || conversation == null|| mChildGridView == null) {
            return;
        }
        this.mMessage = message;
        // Channels are read from every message bound to this view; the previous list is kept only
        // when the new message yields none.
        List<ChannelItemEntity> previousList = mChannelList;
        // Cleared so a result from getData can be told apart from the old list, since getData
        // assigns only when its entity and channel info are non-null.
        mChannelList = null;
        getData(message.getChannelBizInfoEntity());
        if (mChannelList == null || mChannelList.isEmpty()) {
            // Fallback for messages without prebuilt biz info: the raw content is parsed as a
            // ChannelBizInfoEntity, and a parse failure is only logged.
            if (!TextUtils.isEmpty(message.getMsgContent())) {
                try {
                    Gson gson = new Gson();
                    ChannelBizInfoEntity bizInfoEntity = gson.fromJson(message.getMsgContent(), ChannelBizInfoEntity.class);
                    getData(bizInfoEntity);
                } catch (Exception e) {
                    SuningLog.e(TAG, "_fun#showMessage: " + e);
                }
            }
        }
        if (mChannelList == null || mChannelList.isEmpty()) {
            // With no channels from either source, the old list is restored and the rest of the
            // binding (listener, titles, adapter) stays as it was.
            mChannelList = previousList;
            return;
        }
        // The adapter holds the same list object as mChannelList and is recreated when the list
        // changes.
        if (mAdapter == null || mChannelList != previousList) {
            mAdapter = new ChannelNavigationViewAdapter(context, mChannelList);
        }

        // These three values are captured per bind, so a tap routes with the force-seat data of
        // the message that was bound last.
        String isForceSeat = message.getIsForeSeat();
        String oldChatId = message.getOldChatId();
        String oldChannelGroup = message.getChannelId();
        mChildGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bound check uses mChannelList at tap time rather than the adapter count; the
                // collapsed adapter shows at most 3 items, so any tapped position lies within the
                // list.
                if (position >= 0 && position <= mChannelList.size() - 1) {
                    if (mChildGridView != null) {
                        // The grid is disabled for 500 ms after a tap, so a quick second tap does
                        // not start a second jump.
                        mChildGridView.setEnabled(false);
                    }
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mChildGridView != null) {
                                mChildGridView.setEnabled(true);
                            }
                        }
                    }, 500);
                    ChannelItemEntity itemEntity = mChannelList.get(position);
                    if (itemEntity != null) { // 统一上报点击事件
                        YunXinDepend.getInstance().setClickEvent(itemEntity.getPageCode());
                        fragmentJump(itemEntity, isForceSeat, oldChatId, oldChannelGroup);
                    }
                }
            }
        });
        // Sizes the grid for rows of 3, using whatever adapter the grid currently holds.
        changeGridViewHeight(mChildGridView, 3);
        String channelNavigationTips = message.getChannelNavigationTips();
        String msgType211 = message.getMsgContent1();
        // msgContent1 selects the layout mode: "1" and "2" show every channel with no toggle row,
        // while "3" adds the hint and, above 3 channels, an expand/collapse row; any other value
        // leaves titles and visibility untouched.
        if ("1".equals(msgType211)) {
            String _channelNavigationTips;
            channelNavigationTips = TextUtils.isEmpty(channelNavigationTips) ? "请选择您要咨询的业务,点选后为您转接人工服务" : channelNavigationTips;
            String normalTalkTip = "您好，请先选择您要咨询的业务类型，稍后会有客服为您服务";
            // When the presenter reports a normal talk, the server tip (or its default) is used;
            // otherwise the fixed prompt to pick a business type replaces it.
            _channelNavigationTips = mPresenter.isNormalTalk() ? channelNavigationTips : normalTalkTip;
            ViewUtils.setViewText(mTitle, _channelNavigationTips);
            ViewUtils.setViewText(mHint, "");
            ViewUtils.setViewVisibility(mHint, View.GONE);
            mAdapter.setShowMore(true);
            ViewUtils.setViewVisibility(mMoreLayout, View.GONE);
            ViewUtils.setViewVisibility(bottomLine, View.GONE);
        } else if ("2".equals(msgType211)) {
            channelNavigationTips = TextUtils.isEmpty(channelNavigationTips) ? "请选择您要咨询的业务，您也可以直接输入内容发起咨询" : channelNavigationTips;
            ViewUtils.setViewText(mTitle, channelNavigationTips);
            ViewUtils.setViewText(mHint, "");
            ViewUtils.setViewVisibility(mHint, View.GONE);
            mAdapter.setShowMore(true);
            ViewUtils.setViewVisibility(mMoreLayout, View.GONE);
            ViewUtils.setViewVisibility(bottomLine, View.GONE);
        } else if ("3".equals(msgType211)) {
            channelNavigationTips = TextUtils.isEmpty(channelNavigationTips) ? "商品相关问题可直接在下方输入" : channelNavigationTips;
            ViewUtils.setViewText(mTitle, channelNavigationTips);
            ViewUtils.setViewText(mHint, "您也可以选择其他业务：");
            ViewUtils.setViewVisibility(mHint, View.VISIBLE);
            // With 3 channels, all fit in the collapsed grid, so the toggle row and line are
            // hidden; with 4, the row is shown and the collapsed grid lists the first 3.
            if (mChannelList.size() <= 3) {
                // 小于等于3个隐藏“收起”
                ViewUtils.setViewVisibility(mMoreLayout, View.GONE);
                ViewUtils.setViewVisibility(bottomLine, View.GONE);
            } else {
                ViewUtils.setViewVisibility(mMoreLayout, View.VISIBLE);
                // Restores the state that onClick saved on the message, so a rebind after
                // refreshChatFragment keeps the grid expanded or collapsed.
                mAdapter.setShowMore(message.isChannelNavigationShowMoreFlag());
                if (mAdapter.isShowMore()) {
                    updateSpreadBottom();
                } else {
                    updateRetractBottom();
                }
            }
        }
        // The adapter is set last, after setShowMore, so the grid reads its count with the chosen
        // mode already applied.
        mChildGridView.setAdapter(mAdapter);
    }

    /**
     * Replaces mChannelList with the entity's item list only when both the entity and its channel
     * info exist, and that list itself may be null; otherwise the field is left unchanged.
     */
    private void getData(ChannelBizInfoEntity entity) {
        if (entity != null && entity.getChannelInfoEntity() != null) {
            mChannelList = entity.getChannelInfoEntity().getChannelItemList();
        }
    }

    /**
     * Sets the grid height to the sum of one measured item per row, with number items per row.
     * With 7 items and number 3, positions 0, 3 and 6 are measured, so three row heights are
     * added; a collapsed adapter reports at most 3 items, which gives one row. Items are measured
     * with an unspecified spec, and the layout params must be MarginLayoutParams for the cast
     * below.
     */
    private void changeGridViewHeight(GridView gridView, int number) {
        if (gridView == null) {
            return;
        }
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i += number) {
            View listItem = adapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        ViewGroup.MarginLayoutParams gridviewParams = ((ViewGroup.MarginLayoutParams) params);
        // The grid's margins are cleared along with the new height.
        gridviewParams.setMargins(0, 0, 0, 0);
        gridView.setLayoutParams(params);
    }

    /**
     * Expanded state: the label reads collapse with an up arrow. Bounds of 8 by 4 dp are set
     * because setCompoundDrawables draws with the drawable's own bounds.
     */
    private void updateSpreadBottom() {
        bottomTextView.setText("收起");
        Drawable rightDrawable = ContextCompat.getDrawable(context, R.drawable.icon_up_arrow);
        rightDrawable.setBounds(0, 0, DimenUtils.dip2px(context, 8), DimenUtils.dip2px(context, 4));
        bottomTextView.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * Collapsed state: same as updateSpreadBottom, but with the expand label and a down arrow.
     */
    private void updateRetractBottom() {
        bottomTextView.setText("展开");
        Drawable rightDrawable = ContextCompat.getDrawable(context, R.drawable.icon_down_arrow);
        rightDrawable.setBounds(0, 0, DimenUtils.dip2px(context, 8), DimenUtils.dip2px(context, 4));
        bottomTextView.setCompoundDrawables(null, null, rightDrawable, null);
    }

    @Override
    public void onClick(View v) {
        // Flips expansion in the adapter, updates the label, stores the state on the message and
        // asks the presenter to refresh the chat fragment. showMessage must have set mAdapter and
        // mMessage first.
        if (mAdapter.isShowMore()) {
            mAdapter.setShowMore(false);
            updateRetractBottom();
        } else {
            mAdapter.setShowMore(true);
            updateSpreadBottom();
        }

        mMessage.setChannelNavigationShowMoreFlag(mAdapter.isShowMore());

        if (mPresenter != null) {
            mPresenter.refreshChatFragment();
        }
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }

    /**
     * 频道导航菜单点击跳转
     *
     * @param channelItem       频道导航菜單
     * @param isForceSeat       是否强制转接标识 “1”表示转接，强制留在当前会话
     * @param oldChatId         留在当前会话的ChatId
     * @param oldChannelGroupId 留在当前会话的channelGroupId
     */
    protected void fragmentJump(ChannelItemEntity channelItem, String isForceSeat,
                                String oldChatId, String oldChannelGroupId) {
        SuningLog.i(TAG, "_fun#fragmentJump ChannelItemEntity : " + channelItem);
        if (channelItem != null) {
            // A navModel of "2" is the order entry and "3" the product entry; any other value,
            // including null, is a service entry.
            if ("2".equals(channelItem.getNavModel())) { // 工单入口
                // With no order code passed in, routing depends on whether orders exist. With
                // orders, a select flag of "1" or a missing order number sends the user to the
                // presenter's order picker; otherwise goChat runs as an order jump unless the
                // presenter reports isSuper.
                if (!mPresenter.hasOrderCode()) { // 当没有传入订单号时 才获取订单信息
                    boolean hasOrder = mPresenter != null && mPresenter.hasOrder();
                    if (hasOrder) { // 订单入口  - 且存在订单时 -- 判断是否需要选择订单
                        if ("1".equals(channelItem.getNavOpenSelect()) || !mPresenter.hasOrderNo()) {
                            if (mPresenter != null) {
                                mPresenter.order(channelItem, isForceSeat, oldChatId, oldChannelGroupId);
                            }
                        } else if (mPresenter.isSuper()) {
                            goChat(channelItem, false, isForceSeat, oldChatId, oldChannelGroupId);
                        } else {
                            goChat(channelItem, true, isForceSeat, oldChatId, oldChannelGroupId);
                        }
                    } else {
                        // No orders exist, so this is a plain channel jump.
                        goChat(channelItem, false, isForceSeat, oldChatId, oldChannelGroupId);
                    }
                } else { //有订单入口 直接进入服务入口
                    // An order code was supplied, so no picker is shown; isSuper still turns the
                    // order jump into a plain one.
                    if (mPresenter.isSuper()) {
                        goChat(channelItem, false, isForceSeat, oldChatId, oldChannelGroupId);
                    } else {
                        goChat(channelItem, true, isForceSeat, oldChatId, oldChannelGroupId);
                    }
                }
            } else if ("3".equals(channelItem.getNavModel())) { // 商品入口
                // The product entry hands off to the presenter's product list with the same
                // force-seat data.
                mPresenter.showProductList(channelItem, isForceSeat, oldChatId, oldChannelGroupId);
            } else { // 服务入口
                // Tapping the channel of the current conversation only shows a toast and leaves
                // the intent untouched.
                if (ConversationUtils.checkIsSameCurConversation(mPresenter.getCurConversation(), channelItem)) {
                    mPresenter.displayToast("您已经在这里啦~");
                    return;
                }
                goChat(channelItem, false, isForceSeat, oldChatId, oldChannelGroupId);
            }
        }
    }

    /**
     * Rewrites the chat routing extras on the hosting activity's existing intent, then calls
     * showChatFragment. mActivity must implement IChatActivityHandleFragment, or the cast throws
     * ClassCastException. isOrder marks a jump from the order entry.
     */
    protected void goChat(ChannelItemEntity channelItem, boolean isOrder, String isForceSeat,
                          String oldChatId, String oldChannelGroupId) {
        // 行为埋点
        if (!TextUtils.isEmpty(channelItem.getPageCode())
                && !TextUtils.isEmpty(channelItem.getBlockCode())
                && !TextUtils.isEmpty(channelItem.getElementCode())) {
            // Analytics are sent only when the page, block and element codes are all non-empty.
            // They are joined with "$@$" in the order of the field list, giving for example
            // "p$@$b$@$e".
            String values = channelItem.getPageCode() + "$@$"
                    + channelItem.getBlockCode() + "$@$"
                    + channelItem.getElementCode();
            SuningLog.i(TAG, "values=" + values);
            YunXinDepend.getInstance().setCustomEvent("comclick",
                    "pageid$@$modid$@$eleid$@$targeturl", values);
        }
        String channelId = channelItem.getChannelId();
        SuningLog.i(TAG, "handAfterSaleBusinessMessage channel id : " + channelId);
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            if (isOrder) {
                // For order jumps, the channel id is passed as gId only when the current
                // conversation's channel type is "2"; otherwise gId is cleared. The nav service
                // code and a routeModel of "1" are sent in either case.
                String channelType = mCurConversation.getChannelType();
                if ("2".equals(channelType)) {
                    intent.putExtra("gId", channelId);
                } else {
                    intent.putExtra("gId", "");
                }
                intent.putExtra("navServiceCode", channelItem.getNavServiceCode());
                intent.putExtra("routeModel", "1");
            } else {
                intent.putExtra("gId", channelId);
            }
            intent.putExtra("isFromChannel", true);
            intent.putExtra("mContent", "");
            // specialService is read before it is cleared below; comeFrompage is left unchanged
            // only when that flag was "1".
            if (!"1".equals(intent.getStringExtra("specialService"))) {
                intent.putExtra("comeFrompage", "default");
            }
            intent.putExtra("specialService", "");// 清除特殊服务场景标记位
            // A non-empty channel id selects server interface type "1"; an empty or null one
            // selects "2".
            if (!TextUtils.isEmpty(channelId)) {
                intent.putExtra("serverInterfaceType", "1");
            } else {
                intent.putExtra("serverInterfaceType", "2");
            }
            intent.putExtra("channelNavi", channelItem.getChannelName());
            // A force-seat value of "1" keeps the old chat: the robot is hidden, and the old chat
            // id and channel group are passed as oldChatId and newChannelGroup. Other values do
            // not write these three extras.
            if ("1".equals(isForceSeat)) {
                // 强制转接时，将showRobot属性置为false
                intent.putExtra("showRobot", false);
                intent.putExtra("oldChatId", oldChatId);
                intent.putExtra("newChannelGroup", oldChannelGroupId);
            }
            intent.putExtra("isForceSeat", isForceSeat);
            intent.putExtra("navServerCode", channelItem.getNavServerCode());
            intent.putExtra("specialBizCode", channelItem.getSpecialBizCode());
            ((IChatActivityHandleFragment) mActivity).showChatFragment();
        } else {
            SuningLog.w(TAG, "handAfterSaleBusinessMessage mActivity.getIntent() is null");
        }
    }
}
