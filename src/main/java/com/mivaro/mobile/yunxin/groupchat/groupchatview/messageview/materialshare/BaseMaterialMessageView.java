/*
 * Renders a shared-material chat message: a cover image, title, label and optional play icon taken
 * from the message's JSON content. showMessage decodes that content into YXMaterialShareEntity and
 * fills the views located in findView. It then installs tap and long-press handlers. A tap
 * forwards to the event URL and logs a click statistic, while an exposure statistic is logged once
 * per message in group type 2. Both statistics go through helpers that build matching $@$-joined
 * key and value strings for YunXinDepend. Menu choice, deletion and avatar clicks defer to
 * base-class executors.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.materialshare;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.DecodeURLUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 图片+文字消息基类
 */
public abstract class BaseMaterialMessageView extends BaseGroupStateMessageView {
    protected TextView mTitleTV;
    protected TextView mContentTV;
    protected ProRoundImageView mIV;
    private ImageView mPlayIV;
    private TextView mTvName, mTvRole;
    /**
     * Holds the sender resolved for the last shown message; onAvatarClick hands it on.
     */
    private GroupMemberEntity mMessageFrom;


    public BaseMaterialMessageView(Context context) {
        super(context, null);
    }

    public BaseMaterialMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Set by callers; only the value 2 enables the exposure statistic in showMessage.
     */
    private int mGroupType;

    public void setGroupType(int type){
        mGroupType=type;
    }
    @Override
    public void showMessage(SuningBaseActivity activity, final MsgEntity msg, ConversationEntity curConversation, List<MsgEntity> msgList, int position) {
        super.showMessage(activity, msg, curConversation, msgList, position);
        // Any null argument stops after the base binding, so the material views keep whatever they
        // showed before.
        if (activity == null || msg == null || curConversation == null || msgList == null) {
            return;
        }
        mMessageFrom = handleNameAndAvatar(msg, mTvName, mTvRole, mHeaderView);

        // Empty content skips everything below, including the long-press handler.
        if (!TextUtils.isEmpty(msg.getMsgContent())) {
            try {
                Gson gson = new Gson();

                // A parse failure lands in the catch below and is only logged, which also skips
                // the long-press setup.
                final YXMaterialShareEntity entity = gson.fromJson(msg.getMsgContent(), YXMaterialShareEntity.class);
                if (entity != null) {
                    YXMaterialShareEntity.ContentBean content = entity.getContent();
                    if (content != null) {
                        mTitleTV.setText(content.getMaterialTitle());
                        mContentTV.setText(content.getContentLabel());
                        YXImageUtils.loadImageWithDefault(context, mIV, content.getCoverImage(), R.drawable.default_background_small);
                        // The play icon shows only for content type "1"; any other value,
                        // including null, hides it.
                        if ("1".equals(content.getContentType())) {
                            mPlayIV.setVisibility(View.VISIBLE);
                        } else {
                            mPlayIV.setVisibility(View.GONE);
                        }
                        mLayoutView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A tap does nothing when there is no event or its URL is empty.
                                if (entity.getYG_XD_Event() != null && !TextUtils.isEmpty(entity.getYG_XD_Event().getUrl())) {
                                    // Channel "1" logs through the goods-URL helper; any other
                                    // channel, including null, uses the material helper with a
                                    // different page id string.
                                    if ("1".equals(entity.getChannel())) {
                                        addContentTextStatistics(entity.getYG_XD_Event().getUrl(), "14311$@$1431102$@$143110218", "comclick");
                                    } else {
                                        addContentMaterialStatistics(entity.getYG_XD_Event().getUrl(), "14311$@$1431102$@$143110217", "comclick");
                                    }
                                    PageForwarder.forwardToHome(mActivity.that, entity.getYG_XD_Event().getUrl());
                                }
                            }
                        });
                    }
                    //曝光统计
                    if (!msg.isExposeured() && mGroupType == 2 && entity.getYG_XD_Event() != null) {
                        if ("1".equals(entity.getChannel())) {
                            addContentTextStatistics(entity.getYG_XD_Event().getUrl(), "14311$@$1431102$@$143110218", "exposure");
                        } else {
                            addContentMaterialStatistics(entity.getYG_XD_Event().getUrl(), "14311$@$1431102$@$143110217", "exposure");
                        }
                        msg.setExposeured(true);
                    }


                }
                mLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMenu();
                        return true;
                    }
                });

            } catch (Exception e) {
                SuningLog.e("BasePicAndTextMessageView", e);
            }
        }
    }

    private void addContentMaterialStatistics(String targetUrl, String pageId, String event) {

        // Uses the contentid parameter of the target URL as the material id.
        String materialId = DecodeURLUtils.decodeURLRequest(targetUrl).get("contentid");
        // The pageId argument carries three $@$-separated values for pageid, modid and eleid, so
        // the seven keys line up with seven values: those three, then material id, shop code,
        // group id and target URL.
        YunXinDepend.getInstance().setCustomEvent(event, "pageid$@$modid$@$eleid$@$sopcontentid$@$shopid$@$groupid$@$targeturl",
                pageId + "$@$" + materialId + "$@$" + mCurConversation.getShopCode() + "$@$" + currentMember.getGroupId() + "$@$" + targetUrl);
    }

    private void addContentTextStatistics(String targetUrl, String pageId, String event) {
        ArrayList<String> goodsInfoArray;
        goodsInfoArray = GoodsUrlUtil.clipGoodsInfoFromUrl(targetUrl);
        // Stays null unless the URL yields three parts; string concatenation below then writes it
        // as the text null.
        String shopId = null;
        String productId = "";
        // Example: a clipped list of size 3 gives shopId from index 1 and productId from index 2.
        // Size 2 gives only productId from index 1. Sizes 0, 1 or above 3 leave productId empty
        // and fall through to the shorter event.
        if (goodsInfoArray != null && goodsInfoArray.size() > 1) {
            if (goodsInfoArray.size() == 2) {
                productId = goodsInfoArray.get(1);
            }
            if (goodsInfoArray.size() == 3) {
                shopId = goodsInfoArray.get(1);
                productId = goodsInfoArray.get(2);
            }

        }

        if (!TextUtils.isEmpty(productId)) {
            // Eight keys: the three carried by pageId, the literal prd as element type, then
            // product id, shop id, group id and target URL.
            YunXinDepend.getInstance().setCustomEvent(event, "pageid$@$modid$@$eleid$@$eletp$@$prdid$@$shopid$@$groupid$@$targeturl",
                    pageId + "$@$prd$@$" + productId + "$@$" + shopId + "$@$" + currentMember.getGroupId() + "$@$" + targetUrl);
        } else {
            // Without a product id, only pageid, modid, eleid, group id and target URL are sent.
            YunXinDepend.getInstance().setCustomEvent(event, "pageid$@$modid$@$eleid$@$groupid$@$targeturl",
                    pageId + "$@$" + currentMember.getGroupId() + "$@$" + targetUrl);
        }

    }


    @Override
    public int[] getMenuItems() {
        // No bound message means no menu at all.
        if (mMessage != null) {
            // Non-server messages add entry 2 only when MessageUtils allows cancelling; server
            // messages add entry 5 beside entry 1 only for managers.
            if (!isServerMsg()) {
                // 是否显示撤销菜单
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    return new int[] {2, 1};
                }
                return new int[] {1};
            }
            if (GroupMemberCheckHelper.userIsManager(currentMember)) {
                return new int[]{1, 5};
            }
            return new int[] {1};
        }
        return null;
    }

    @Override
    protected void findView() {
        super.findView();
        // These casts assume the layout from getLayoutId contains these ids with these view types.
        mTitleTV = (TextView) findViewById(R.id.two_title_TV);
        mContentTV = (TextView) findViewById(R.id.two_content_TV);
        mIV = (ProRoundImageView) findViewById(R.id.two_one_IV);
        mPlayIV = (ImageView) findViewById(R.id.video_type_IV);
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
    }

    @Override
    protected void forceDelete(){
        executeForceDeleteMsg();
    }

    @Override
    protected void confirmDelete() {
        executeDeleteMsg();
    }

    @Override
    protected void onAvatarClick() {
        executeClickAvatar(mMessageFrom);
    }
}
