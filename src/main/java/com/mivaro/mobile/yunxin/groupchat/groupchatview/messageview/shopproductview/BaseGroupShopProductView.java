/*
 * Renders a group-chat message that carries a shared product list. showMessage fills the sender
 * name, role and avatar, decodes the message content from JSON into a GroupShopProductEntity, sets
 * the title and a hot-or-new badge, and hands the product list to a ShopProductAdapter shown in a
 * vertical RecyclerView. findView must run before showMessage, because showMessage writes to the
 * views it looks up. The sender resolved in showMessage is kept in a field, so the later avatar
 * click and long-click callbacks act on that same member. Subclasses supply the layout and whether
 * the message counts as a server message.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shopproductview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.List;

public abstract class BaseGroupShopProductView extends BaseGroupStateMessageView {
    private TextView mTitle;
    private ImageView mIconHotNew;
    private TextView mTvHotNew;
    private TextView mTvName;
    private TextView mTvRole;
    /**
     * Sender of the message last shown. It is set in showMessage and read by both avatar
     * callbacks.
     */
    private GroupMemberEntity mMessageFrom;
    private RecyclerView mRecyclerView;
    private ViewGroup mContainer;
    public BaseGroupShopProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitle = (TextView) findViewById(R.id.item_text);
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
        mRecyclerView = (RecyclerView) findViewById(R.id.item_recycler_view);
        mContainer = (ViewGroup) findViewById(R.id.item_container);
        mIconHotNew = (ImageView) findViewById(R.id.icon_hot_or_new);
        mTvHotNew = (TextView) findViewById(R.id.tv_hot_or_new);
        // Turning off nested scrolling keeps the inner product list from handling scroll gestures
        // of its own inside the chat item.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity data, ConversationEntity curConv, List<MsgEntity> allMsgs, int position) {
        super.showMessage(activity, data, curConv, allMsgs, position);

        // With no data, no content or no context there is nothing to decode, so the product block
        // is hidden and nothing else is bound.
        if (data == null || TextUtils.isEmpty(data.getMsgContent()) || context == null) {
            hideContainer();
            return;
        }
        // The sender is resolved before the JSON is decoded, so the header is filled even when the
        // product list turns out to be empty.
        mMessageFrom = handleNameAndAvatar(data, mTvName, mTvRole, mHeaderView);
        GroupShopProductEntity gsp =
                MessageUtils.decodeObjectFromJson(data.getMsgContent(), GroupShopProductEntity.class);
        // A missing or empty product list hides the whole block rather than showing a title with
        // no items.
        if (gsp == null || gsp.getProductList() == null || gsp.getProductList().isEmpty()) {
            hideContainer();
            return;
        }
        displayContainer();
        mTitle.setText(gsp.getMessageTitle());
        String messageType = gsp.getMessageType();

        // Only the type "1" gets the hot badge; any other value, null included, falls through to
        // the new badge.
        if ("1".equals(messageType)) {
            mIconHotNew.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.icon_product_hot));
            mTvHotNew.setText(R.string.product_type_hot);
        } else {

            mIconHotNew.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.icon_product_new));
            mTvHotNew.setText(R.string.product_type_new);
        }


        // A fresh adapter and layout manager are built on every call. The same type string is
        // passed so the adapter can decide on rank badges.
        ShopProductAdapter productAdapter = new ShopProductAdapter(gsp.getProductList(), context,messageType);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(productAdapter);


    }

    private void hideContainer() {
        mContainer.setVisibility(GONE);
    }
    private void displayContainer(){
        mContainer.setVisibility(VISIBLE);
    }



    @Override
    protected void onAvatarClick() {
        executeClickAvatar(mMessageFrom);
    }

    @Override
    protected void onAvatarLongClick() {
        // A long-press on the avatar acts only for server messages; for any other message it is
        // ignored.
        if (!isServerMsg()) {
            return;
        }
        executeLongClickAvatar(mMessageFrom);
    }

    @Override
    protected int getDefaultHeaderRes() {
        return R.drawable.icon_default_contact_head;
    }

    @Override
    protected void confirmDelete() {
        executeDeleteMsg();
    }

    @Override
    protected void cancel() {
        executeCancelMsg();
    }
}
