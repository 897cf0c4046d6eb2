package com.mivaro.mobile.yunxin.ui.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.YXChatToolsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入栏下方的“更多”面板：相册、拍照、订单、投诉、评价、小视频、商品、预约、优惠券等入口，
 * 随会话的联系人类型而定；评价入口可置灰，面板开合时通知 ChatItemShowListener
 */
public class MoreChatItemViewMgr {

    /**
     * 面板中的一项；id 即 YXChatToolsView.onItemClick 分派的编号
     */
    public static class Item {
        private final int id;
        private final String name;
        private boolean enable = true;

        Item(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public interface ChatItemShowListener {
        void onScrollToBottom();

        void onUpdateCommentLabelEnable(boolean enable);

        void onUpdateCommentLabelVisibility(boolean visibility);
    }

    private static final int ID_GALLERY = 0;
    private static final int ID_CAMERA = 1;
    private static final int ID_ORDER = 2;
    private static final int ID_EVALUATION = 4;
    private static final int ID_VIDEO = 5;
    private static final int ID_PRODUCT = 7;
    private static final int ID_COUPON = 9;

    private final YXChatToolsView mToolsView;
    private final GridView mGridView;
    private final List<Item> mItems = new ArrayList<>();
    private final ItemAdapter mAdapter = new ItemAdapter();
    private boolean isNeedVideo;
    private boolean isNeedCoupon;
    private ChatItemShowListener mShowListener;

    public MoreChatItemViewMgr(YXChatToolsView toolsView) {
        mToolsView = toolsView;
        mGridView = new GridView(toolsView.getContext());
        mGridView.setNumColumns(4);
        mGridView.setAdapter(mAdapter);
        mGridView.setVisibility(View.GONE);
        toolsView.addView(mGridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setNeedVideo(boolean needVideo) {
        isNeedVideo = needVideo;
    }

    public void setNeedCoupon(boolean needCoupon) {
        isNeedCoupon = needCoupon;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGridView.setOnItemClickListener(listener);
    }

    public void setOnChatItemShowListener(ChatItemShowListener listener) {
        mShowListener = listener;
    }

    /**
     * 按联系人类型排出入口：都有相册与拍照；客服会话（非易点客 "1"、非群聊 "8"）还有订单、商品与评价
     */
    public void initData(Context context, String contactType) {
        mItems.clear();
        mItems.add(new Item(ID_GALLERY, "相册"));
        mItems.add(new Item(ID_CAMERA, "拍照"));
        if (isNeedVideo) {
            mItems.add(new Item(ID_VIDEO, "小视频"));
        }
        boolean isService = !"1".equals(contactType) && !"8".equals(contactType);
        if (isService) {
            mItems.add(new Item(ID_ORDER, "订单"));
            mItems.add(new Item(ID_PRODUCT, "商品"));
            mItems.add(new Item(ID_EVALUATION, "评价"));
        }
        if (isNeedCoupon) {
            mItems.add(new Item(ID_COUPON, "优惠券"));
        }
        mAdapter.notifyDataSetChanged();
        if (mShowListener != null) {
            mShowListener.onUpdateCommentLabelVisibility(isService);
        }
    }

    /**
     * 群聊（联系人类型 "8"）：相册与拍照，群管理员另有优惠券
     */
    public void initData(Context context, String contactType, boolean isManager) {
        setNeedCoupon(isManager);
        initData(context, contactType);
    }

    /**
     * 入口可否点击（如评价 id 4）
     */
    public void setItemEnable(int id, boolean enable) {
        for (Item item : mItems) {
            if (item.id == id) {
                item.enable = enable;
            }
        }
        mAdapter.notifyDataSetChanged();
        if (id == ID_EVALUATION && mShowListener != null) {
            mShowListener.onUpdateCommentLabelEnable(enable);
        }
    }

    public boolean isShow() {
        return mGridView.getVisibility() == View.VISIBLE;
    }

    /**
     * 打开面板；scrollToBottom 为 true 时让消息列表滚到底
     */
    public void show(boolean scrollToBottom) {
        mGridView.setVisibility(View.VISIBLE);
        if (scrollToBottom && mShowListener != null) {
            mShowListener.onScrollToBottom();
        }
    }

    public void dismiss() {
        mGridView.setVisibility(View.GONE);
    }

    /**
     * 收起面板，工具按钮换回“展开”图标
     */
    public void toolsDismiss() {
        dismiss();
        if (mToolsView.getToolsBtn() != null) {
            mToolsView.getToolsBtn().setBackgroundResource(R.drawable.show_tools);
        }
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Item getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mToolsView.getContext());
            Item item = getItem(position);
            view.setGravity(Gravity.CENTER);
            view.setMinHeight((int) (72 * parent.getResources().getDisplayMetrics().density));
            view.setText(item.name);
            view.setEnabled(item.enable);
            view.setAlpha(item.enable ? 1f : 0.4f);
            return view;
        }
    }
}
