/*
 * Abstract base for message rows that show a list of products. findView wires the list for item
 * clicks and long clicks. showMessage builds a new CommodityProjectionAdapter over the stored
 * product list on every binding. The six-argument showMessage stores the list before running the
 * normal binding, while the five-argument form reuses whatever the last call stored, possibly
 * null. Taps from the list or from the adapter's callback open the product link, and long presses
 * show the menu.
 */
package com.mivaro.mobile.yunxin.ui.view.message.product;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.CommodityListView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;

public abstract class BaseProductProjectionMessageView extends BaseStateMessageView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CommodityProjectionAdapter.OnCommodityItemClickListener {

    protected CommodityListView mIvCommodity;
    /**
     * Set only by the six-argument showMessage. It is read when the adapter is built and when a
     * tap resolves a position.
     */
    private List<ProductEntity> mProductEntityList;

    public BaseProductProjectionMessageView(Context context) {
        this(context, null);
    }

    public BaseProductProjectionMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mIvCommodity = (CommodityListView) findViewById(R.id.iv_commodity);
        mIvCommodity.setOnItemLongClickListener(this);
        mIvCommodity.setOnItemClickListener(this);
    }

    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity entity,
                            List<MsgEntity> chatRecords, int unReadMsgCount, List<ProductEntity> productEntityList) {
        // Must be stored before delegating, because the overridden five-argument showMessage
        // builds the adapter from this field.
        mProductEntityList = productEntityList;
        showMessage(activity, msg, entity, chatRecords, unReadMsgCount);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity entity,
                            List<MsgEntity> chatRecords, int unReadMsgCount) {
        super.showMessage(activity, msg, entity, chatRecords, unReadMsgCount);
        // mMessage is set by the base binding. When it is null, no adapter is built and the list
        // keeps its previous one.
        if (mMessage == null) {
            return;
        }
        // A fresh adapter is created each binding and given the side from isServerMsg(). This view
        // then registers as its item-click callback.
        CommodityProjectionAdapter adapter = new CommodityProjectionAdapter(mActivity, context, mProductEntityList, isServerMsg());
        mIvCommodity.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }


    @Override
    public void onClick(int position) {
        goToGoodsPage(position);
    }

    @Override
    public boolean onLongClick(View v, int position) {
        showMenu();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        goToGoodsPage(position);
    }

    private void goToGoodsPage(int position) {
        // The custom event is recorded on every tap, even when no page is opened below.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$143060006");
        if (mActivity != null && mProductEntityList != null) {
            // position indexes the same list handed to the adapter, so it refers to the tapped
            // product.
            ProductEntity productEntity = mProductEntityList.get(position);
            if (productEntity != null && !TextUtils.isEmpty(productEntity.getGUrl())) {
                ActivityJumpUtils.jumpPageRouter(mActivity.that, productEntity.getGUrl());
            }

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showMenu();
        return true;
    }

    @Override
    public int[] getMenuItems() {
        if (mMessage != null) {
            // With a message present, a chat fragment whose message passes isShowCancelOption and
            // has chat type "1" gets {0, 2}. Every other case gets {0, 1}, and no message gives
            // null.
            if (isChatFragment()) {
                if (MessageUtils.isShowCancelOption(mMessage) && "1".equals(mMessage.getChatType())) {
                    return new int[]{0, 2};
                } else {
                    return new int[]{0, 1};
                }
            } else {
                return new int[]{0,
                        1};
            }
        } else {
            return null;
        }

    }

    @Override
    protected String getMenuCopyText() {
        // Copy text is the message content itself, not anything from the product list.
        return mMessage.getMsgContent();
    }
}
