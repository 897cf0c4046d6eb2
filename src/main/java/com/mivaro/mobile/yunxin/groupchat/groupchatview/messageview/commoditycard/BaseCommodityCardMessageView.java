/*
 * Renders a product card message in a group chat and wires up its interactions. After the parent
 * bind, showMessage resolves the sender and parses the message content as JSON into description,
 * image, price and popularity text. It then attaches a click action chosen by the event type and
 * URL in the payload. A click reports an analytics event and routes to a page, and for group type
 * 2 a one-time exposure event is reported per message, tracked by the message's exposure flag. The
 * long-press menu and its delete, recall and force-delete actions go through the parent's
 * executors, while subclasses supply the layout and the isServerMsg side.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.commoditycard;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseCommodityCardMessageView extends BaseGroupStateMessageView {

    public static final String TAG = "BaseCommodityCardMessageView";

    /**
     * 发送者名称、角色
     */
    private TextView mTvName,mTvRole;
    /**
     * 商品卡片描述
     */
    private TextView mCommodityCardDescription;
    /**
     * 商品卡片图片
     */
    private ImageView mCommodityCardContentUrl;
    /**
     * 商品卡片金额
     */
    private TextView mCommodityCardPrice;
    private TextView mCommodityCardHot;
    /**
     * Set through setGroupType; it stays 0 until then, and only the value 2 enables exposure
     * reporting.
     */
    private int mGroupType;
    /**
     * 消息发送人信息
     */
    private GroupMemberEntity mMessageFrom;
    public BaseCommodityCardMessageView(Context context) {
        this(context, null);
    }

    public BaseCommodityCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        // Both card layouts are expected to define these ids; a missing one leaves its field null.
        super.findView();
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
        mCommodityCardDescription = (TextView)findViewById(R.id.commodity_card_content_description);
        mCommodityCardContentUrl = (ImageView)findViewById(R.id.commodity_card_content_img);
        mCommodityCardPrice = (TextView) findViewById(R.id.product_price_TV);
        mCommodityCardHot = (TextView) findViewById(R.id.commodity_card_hot);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity curConversation, List<MsgEntity> msgList, int position) {
        super.showMessage(activity, message, curConversation, msgList, position);
        // Runs before the null checks below, so the sender header is updated even when the card is
        // then hidden.
        mMessageFrom = handleNameAndAvatar(message,mTvName,mTvRole,mHeaderView);
        if (mActivity == null || mMessage == null || context == null) {
            hideMsgItemView();
            return;
        }
        String content = mMessage.getMsgContent();
        SuningLog.i( TAG, "_fun#showMessage: msgContent = "+content);
        // Empty content hides the row but does not return; the JSON parse below then fails, and
        // the catch skips the rest of the card.
        if(TextUtils.isEmpty(content)){
            hideMsgItemView();
        }
        try{
            // Registered before parsing, so the long-press menu works even when the content cannot
            // be parsed.
            mLayoutView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMenu();
                    return true;
                }
            });

            // Expected shape is a "content" object with productDesc, productUrl, productPrice and
            // productHot, plus an optional "XDEvent" object with type and url. Missing keys read
            // as empty strings through optString.
            JSONObject result = new JSONObject(content);
            JSONObject message2 = null;
            message2 = result.optJSONObject("content");
            String description = "",downloadurl = "",price = "",hot = "";
            if (message2 != null){
                description = message2.optString("productDesc");
                downloadurl = message2.optString("productUrl");
                price = message2.optString("productPrice");
                hot = message2.optString("productHot");
            }
            mCommodityCardDescription.setText(description);
            YXImageUtils.loadImageWithDefault(context,mCommodityCardContentUrl,downloadurl,R.drawable.default_background_band_edge_small);
            String goodsPrice = ChatUtils.getGroupGoodsPrice(price);
            if (!TextUtils.isEmpty(goodsPrice)){
                SpannableString spannableString = new SpannableString(goodsPrice);
                // The larger text size covers from the second character up to the last two; for a
                // 7-character string that is characters 1 to 4. A result too short for that range
                // makes setSpan throw, and the outer catch absorbs it.
                spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context,16.0f)),1,goodsPrice.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCommodityCardPrice.setText(spannableString);
            }else {
                mCommodityCardPrice.setText("");
            }
            mCommodityCardHot.setText(hot);
            JSONObject event = result.optJSONObject("XDEvent");
            String type = "";
            String url = "";
            if(event != null){
                type = event.optString("type");
                url = event.optString("url");
            }
            final String type1 = type;
            final String url1 =  url;
            // Without both a type and a URL the card gets no click action, and any listener from
            // an earlier bind is removed.
            if (TextUtils.isEmpty(type)||TextUtils.isEmpty(url)){
                mLayoutView.setOnClickListener(null);
            }else {
                mLayoutView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The helper's list is read by size: 2 elements give ctg from index 1 and
                        // no sku, 3 elements give sku from index 1 and ctg from index 2, and any
                        // other size leaves sku null and ctg empty. A null sku is concatenated
                        // into the event string as the text null.
                        ArrayList<String> arrayList = GoodsUrlUtil.pcOrWapDetailUrl(url1);
                        SuningLog.w( TAG, "goodsData = "+arrayList );
                        String sku = null;
                        String ctg = "";
                        if(arrayList != null && arrayList.size() > 1){
                            if(arrayList.size() == 2){
                                ctg = arrayList.get(1);
                            }
                            if(arrayList.size() == 3 ){
                                sku = arrayList.get(1);
                                ctg = arrayList.get(2);
                            }
                        }
                        // One app code gets the detailed product event; every other code gets the
                        // plain click event.
                        if(YunXinConfig.getInstance().getAppCode().equals("SNYG")){
                            YunXinDepend.getInstance().setCustomEvent("comclick","pageid$@$modid$@$eleid$@$eletp$@$prdid$@$shopid$@$groupid$@$targeturl","14311$@$1431102"+"$@$"+"143110215"+"$@$"+"prd" +"$@$"+ sku+"$@$"+ctg+"$@$"+mMessage.getGroupId()+"$@$"+url1);
                        }else {
                            YunXinDepend.getInstance().setCustomEvent("comclick","pageid$@$modid$@$eleid","14311$@$1431102"+"$@$"+"143110209");
                        }
                        // Type "1" routes with the fixed code "1002" and the URL. Type "2" routes
                        // only when the URL's query carries both adTypeCode and adId, using them
                        // as module and target. Any other type only reports the click.
                        if("1".equals(type1)){
                            ActivityJumpUtils.pageRouter(context, 0, "1002",url1, null);
                        }else if("2".equals(type1)){
                            HashMap<String,String> param = analyzeUrl(url1);
                            if (param != null && !TextUtils.isEmpty(param.get("adTypeCode")) && !TextUtils.isEmpty(param.get("adId"))){
                                String modules = param.get("adTypeCode");
                                String interfaceUrl =  param.get("adId");
                                ActivityJumpUtils.pageRouter(context, 0, modules, interfaceUrl, null);
                            }
                        }

                    }
                });
                // Exposure is only tracked for clickable cards. The flag is set only in the group
                // type 2 branch, and it is set even when ctg is empty. So each message reports at
                // most one exposure, and none at all if ctg was empty the first time.
                if(!message.isExposeured()){
                    if(mGroupType == 2){
                        ArrayList<String> arrayList = GoodsUrlUtil.pcOrWapDetailUrl(url1);
                        String sku = null;
                        String ctg = "";
                        if(arrayList != null && arrayList.size() > 1){
                            if(arrayList.size() == 2){
                                ctg = arrayList.get(1);
                            }
                            if(arrayList.size() == 3 ){
                                sku = arrayList.get(1);
                                ctg = arrayList.get(2);
                            }
                        }
                        if(!TextUtils.isEmpty(ctg)){
                            YunXinDepend.getInstance().setCustomEvent("exposure","pageid$@$modid$@$eleid$@$eletp$@$prdid$@$shopid$@$groupid$@$targeturl","14311$@$1431102"+"$@$"+"143110215"+"$@$"+"prd" +"$@$"+ sku+"$@$"+ctg+"$@$"+mMessage.getGroupId()+"$@$"+url1);
                        }
                        message.setExposeured(true);
                    }
                }
            }
        }catch (Throwable e){

        }
    }
    /**
     * Hides the time label, the avatar and the chat body.
     */
    private void hideMsgItemView() {
        ViewUtils.setViewsVisibility(View.GONE, mTimeView);
        ViewUtils.setViewsVisibility(View.GONE, mHeaderView);
        hideChatLayout();
    }
    private HashMap<String,String> analyzeUrl(String url){
        try {
            if (url==null||!url.startsWith("http")){
                return null;
            }
            String paramsUrl = url.substring(url.indexOf("?")+1);
            String[] params = paramsUrl.split("\\&");
            HashMap<String,String> map = new HashMap<>(4);
            for (String param:params) {
                String[] pairs = param.split("=");
                map.put(pairs[0],pairs[1]);
            }
            return map;
        }catch (Throwable e){
            return null;
        }
    }
    @Override
    public int[] getMenuItems() {
        // Returns null when there is no message. Non-server messages get {2, 1} while MessageUtils
        // allows recall and {1} afterwards. Server messages get {1, 5} when the current member
        // passes the manager check and {1} otherwise.
        int[] items = null;
        if(mMessage != null ){
            if(!isServerMsg()){
                if(MessageUtils.isShowCancelOption(mMessage)){
                    items = new int[]{2, 1};
                }else{
                    items = new int[]{1};
                }
            }else{
                if(GroupMemberCheckHelper.userIsManager(currentMember)){
                    items = new int[]{1, 5};
                }else{
                    items = new int[]{1};
                }
            }
        }
        return items;
    }

    @Override
    protected void forceDelete() {
        executeForceDeleteMsg();
    }

    @Override
    protected void confirmDelete() {
        executeDeleteMsg();
    }

    @Override
    protected void cancel() {
        executeCancelMsg();
    }

    /**
     * Falls back to this module's drawable before showMessage has created the helper.
     */
    @Override
    protected int getDefaultHeaderRes() {
        if(mBaseView != null){
            return mBaseView.getDefaultHeadRes();
        }
        return R.drawable.icon_default_contact_head;

    }
    /**
     * Must be called before showMessage for the exposure check in that bind to see the value.
     */
    public void setGroupType(int groupType){
        this.mGroupType = groupType;
    }
    @Override
    protected void onAvatarLongClick() {
        // Ignored for non-server messages; otherwise the sender stored by showMessage is
        // forwarded, possibly null.
        if(!isServerMsg()){
            return ;
        }
        executeClickAvatar(mMessageFrom);
    }

    @Override
    protected void onAvatarClick() {
        executeClickAvatar(mMessageFrom);
    }
}
