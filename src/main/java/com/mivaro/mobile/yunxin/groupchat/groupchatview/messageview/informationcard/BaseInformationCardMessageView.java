/*
 * Renders a group-chat card message as one bubble holding a vertical list of sub-items: text,
 * product cards, image advertorials, multi-image advertorials and videos. findView builds the
 * RecyclerView and registers five item factories that share one long-click listener. showMessage
 * must run after findView: it resets the shared list, passes group and catalog ids to the group
 * factories, parses the message JSON into list entries and refreshes the adapter. Type 412 content
 * is parsed as a JSON object with products, advertorial and video sections, and other types as a
 * JSON array of text and product links. Content that fails to parse is shown as raw text.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.CardMessageEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.bean.CardMsgTextBean;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.bean.MaterialMuchPicBean;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory.BaseGroupRecyclerItemFactory;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory.GroupContentCardItemFactory;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory.GroupContentTextItemFactory;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory.GroupMaterialItemFactory;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory.GroupMaterialMuchPicItemFactory;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory.GroupVideoItemFactory;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerAdapter;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItemFactory;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInformationCardMessageView extends BaseGroupStateMessageView {
    public static final String TAG = "BaseInformationCardMessageView";
    private RelativeLayout mChatLayout;
    /**
     * Set only by the public showMessage overload and passed to the text factory on every bind, so
     * a direct call to the protected overload reuses the previous map.
     */
    private HashMap<String, GifResourseEntity> gifRes = null;
    private TextView mTvName;
    private TextView mTvRole;
    /**
     * Sender resolved during showMessage and used by the avatar click handlers; it is null until
     * the first bind.
     */
    private GroupMemberEntity mMessageFrom;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<Object> mData;
    private AssemblyRecyclerAdapter assemblyRecyclerAdapter;
    // 消息气泡长按上下文菜单事件监听器
    private OnChatViewLongClickListener mLongClickListener;
    /**
     * Kept as a field because only this factory needs the activity and GIF resources, and they are
     * refreshed on each bind.
     */
    private GroupContentTextItemFactory mGroupContentTextItemFactory;

    public BaseInformationCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);

        mChatLayout =
                (RelativeLayout) findViewById(R.id.chat_layout);
        // A long press on the bubble background opens the same menu as a long press on any list
        // item.
        mChatLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });

        // Created before the adapter so that the adapter is built around this exact instance.
        mData = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.item_card_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        assemblyRecyclerAdapter = new AssemblyRecyclerAdapter(mData);
        // One listener shared by every factory, so a long press on any item opens the menu for the
        // whole message.
        mLongClickListener = new ChatViewLongClickListener();
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // chat list.
        recyclerView.setNestedScrollingEnabled(false);

        mGroupContentTextItemFactory = new GroupContentTextItemFactory(mLongClickListener);
        assemblyRecyclerAdapter.addItemFactory(mGroupContentTextItemFactory);
        assemblyRecyclerAdapter.addItemFactory(new GroupContentCardItemFactory(mLongClickListener));
        assemblyRecyclerAdapter.addItemFactory(new GroupMaterialItemFactory(mLongClickListener));
        assemblyRecyclerAdapter.addItemFactory(new GroupMaterialMuchPicItemFactory(mLongClickListener));
        assemblyRecyclerAdapter.addItemFactory(new GroupVideoItemFactory(mLongClickListener));
        recyclerView.setAdapter(assemblyRecyclerAdapter);
    }

    /**
     * Stores the GIF map before delegating; being final, subclasses cannot replace this entry
     * point.
     */
    public final void showMessage(MsgEntity msgEntity, SuningBaseActivity baseActivity, HashMap<String, GifResourseEntity> gifRes, ConversationEntity conversation, List<MsgEntity> entities, int position) {
        this.gifRes = gifRes;
        showMessage(baseActivity, msgEntity, conversation, entities, position);
    }

    @Override
    protected void showMessage(SuningBaseActivity baseActivity, MsgEntity msgEntity, ConversationEntity conversation, List<MsgEntity> entities, int position) {
        super.showMessage(baseActivity, msgEntity, conversation, entities, position);
        // Old entries are cleared before the null checks, so a reused view never keeps items from
        // the message it showed before.
        if (mData != null) {
            mData.clear();
        }

        if (mGroupContentTextItemFactory != null) {
            mGroupContentTextItemFactory.setBaseActivity(mActivity);
            mGroupContentTextItemFactory.setGifRes(gifRes);
        }

        // With no message, context or conversation, the method returns before the adapter is
        // notified.
        if (msgEntity == null || context == null || mCurConversation == null) {
            return;
        }

        // 为卡片相关的条目工厂设置群信息
        List<AssemblyRecyclerItemFactory> itemFactories = assemblyRecyclerAdapter.getItemFactoryList();
        // Factories that are not BaseGroupRecyclerItemFactory are skipped; the ids are set again
        // on each bind because the view is reused across messages.
        for (AssemblyRecyclerItemFactory factory : itemFactories) {
            if (factory instanceof BaseGroupRecyclerItemFactory) {
                BaseGroupRecyclerItemFactory item = (BaseGroupRecyclerItemFactory) factory;
                item.setGroupId(msgEntity.getGroupId());
                item.setCatalogId(mCurConversation.getGroupCatalogId());
            }
        }

        // 处理头像与用户名
        mMessageFrom = handleNameAndAvatar(msgEntity, mTvName, mTvRole, mHeaderView);
        // Restored on every bind because a video message clears the background, and a reused view
        // would otherwise stay without one.
        ViewUtils.setBackgroundDrawable(mChatLayout, ContextCompat.getDrawable(
                mActivity, R.drawable.bg_chat_item_left));

        // 素材消息（类型412）与拼接消息分别解析
        if (!TextUtils.isEmpty(msgEntity.getMsgContent())) {
            // Empty content adds nothing, so the bubble shows an empty list.
            if (TextUtils.equals(msgEntity.getMsgType(), "412")) {
                handleMaterialMsgContent(msgEntity.getMsgContent());
            } else {
                handleLinkMsgContent(msgEntity.getMsgContent());
            }
        }

        if (assemblyRecyclerAdapter != null) {
            // One refresh after all entries are added.
            assemblyRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param msgContentJson 处理富文本消息体以及卡片消息体
     */
    protected void handleMaterialMsgContent(String msgContentJson) {
        // Null only when the JSON cannot be parsed, which falls back to raw text.
        CardMessageEntity entity = handleServerMsgContent(msgContentJson);
        if (null != entity) {
            List<CardMessageEntity.Product> products = entity.getProducts();
            if (null != products && !products.isEmpty()) {
                // Each product with a PS note yields two entries, text then product; for products
                // A (PS "hi") and B (no PS) the list becomes [text "hi", A, B].
                for (int i = 0; i < products.size(); i++) {
                    // 商品附言单独作为一条文本显示
                    CardMessageEntity.Product pro = products.get(i);
                    String content = pro.getPS();
                    if (!TextUtils.isEmpty(content)) {
                        CardMsgTextBean textBean = new CardMsgTextBean();
                        textBean.setDec(content);
                        mData.add(textBean);
                    }
                    mData.add(pro);
                }
            }
            CardMessageEntity.Advertorial advertorial = entity.getAdvertorial();
            if (null != advertorial) {
                List<String> imageUrls = advertorial.getImageUrls();
                if (null != imageUrls && imageUrls.size() > 0) {
                    // Under three URLs the advertorial is added as is; three or more are wrapped
                    // in MaterialMuchPicBean, so 2 URLs give an advertorial and 3 give a pic bean.
                    // An advertorial with no URLs adds nothing.
                    if (imageUrls.size() < 3) {
                        mData.add(advertorial);
                    } else {
                        MaterialMuchPicBean picBean = new MaterialMuchPicBean();
                        picBean.setAdvertorial(advertorial);
                        mData.add(picBean);
                    }
                }
            }

            CardMessageEntity.Video video = entity.getVideo();
            if (null != video) {
                // A video is drawn without the bubble background.
                mChatLayout.setBackgroundDrawable(null);
                mData.add(video);
            }

            // products is null only when the array was missing or empty, because the parser sets
            // it only when non-empty. The raw-text fallback runs only when all three sections are
            // absent.
            if (null == video && null == products && null == advertorial) {
                handleError(msgContentJson);
            }
        } else {
            handleError(msgContentJson);
        }
    }

    //处理出错的消息，原样显示消息内容
    private void handleError(String msgContentJson) {
        // The whole unparsed content string becomes one text entry.
        CardMsgTextBean textBean = new CardMsgTextBean();
        textBean.setDec(msgContentJson);
        mData.add(textBean);
    }

    //统一解析卡片和目录返回的富文本消息
    private CardMessageEntity handleServerMsgContent(String msgContentJson) {
        // Sections are set only when present in the JSON, so absent ones stay null for the checks
        // in handleMaterialMsgContent.
        CardMessageEntity entity = new CardMessageEntity();
        try {
            JSONObject object = new JSONObject(msgContentJson);
            // optInt yields 0 when "type" is missing.
            entity.setType(object.optInt("type"));

            JSONArray productsArray = object.optJSONArray("products");
            List<CardMessageEntity.Product> products = new ArrayList<>();
            if (null != productsArray && productsArray.length() > 0) {
                for (int i = 0; i < productsArray.length(); i++) {
                    // getJSONObject throws when an element is not an object, which fails the whole
                    // parse and makes the method return null.
                    JSONObject productObject = productsArray.getJSONObject(i);
                    CardMessageEntity.Product product = handleProduct(productObject);
                    products.add(product);
                }
                entity.setProducts(products);
            }
            JSONObject advertorialObject = object.optJSONObject("advertorial");
            if (null != advertorialObject) {
                CardMessageEntity.Advertorial advertorial = new CardMessageEntity.Advertorial();
                advertorial.setTitle(advertorialObject.optString("title"));
                // The advertorial reads imageUrls as an array, while the video section reads the
                // same key as a single string.
                advertorial.setImageUrls(RevertToList(advertorialObject.optJSONArray("imageUrls")));
                advertorial.setRouteUrl(advertorialObject.optString("routeUrl"));
                advertorial.setDesc(advertorialObject.optString("desc"));
                entity.setAdvertorial(advertorial);
            }

            JSONObject videoObject = object.optJSONObject("video");
            if (null != videoObject) {
                CardMessageEntity.Video video = new CardMessageEntity.Video();
                video.setTitle(videoObject.optString("title"));
                video.setImageUrls(videoObject.optString("imageUrls"));
                video.setVideoDuration(videoObject.optString("videoDuration"));
                video.setRouteUrl(videoObject.optString("routeUrl"));
                video.setDesc(videoObject.optString("desc"));
                entity.setVideo(video);
            }
            return entity;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param msgContentJson 处理端内拼接消息
     */
    private void handleLinkMsgContent(String msgContentJson) {
        try {
            // Content that is not a JSON array throws here and is caught below, so it shows as raw
            // text.
            JSONArray jsonArray = new JSONArray(msgContentJson);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject linkObject = jsonArray.optJSONObject(i);
                if (null != linkObject) {
                    // Only type "0" is text; any other type, including a missing one, is read as a
                    // product link.
                    if ("0".equals(linkObject.optString("type"))) {
                        String msgValue = linkObject.optString("text");
                        //内容全为空格时不显示
                        if (!TextUtils.isEmpty(msgValue) && !TextUtils.isEmpty(msgValue.trim())) {
                            CardMsgTextBean textBean = new CardMsgTextBean();
                            textBean.setDec(msgValue);
                            mData.add(textBean);
                        }
                    } else {
                        JSONObject productObject = linkObject.optJSONObject("product");
                        if (null != productObject) {
                            CardMessageEntity.Product product = handleProduct(productObject);
                            mData.add(product);
                        } else {
                            // Each bad element appends the full raw content again, so two bad
                            // elements give two raw copies next to the entries already parsed.
                            handleError(msgContentJson);
                        }
                    }
                } else {
                    handleError(msgContentJson);
                }
            }
        } catch (Exception e) {
            // Entries added before the failure stay in the list, and the raw content is appended
            // after them.
            SuningLog.e(TAG, e.getMessage());
            handleError(msgContentJson);
        }
    }

    /**
     * Missing string fields become "" and missing times 0 through the opt getters.
     */
    private CardMessageEntity.Product handleProduct(JSONObject productObject) throws JSONException {
        CardMessageEntity.Product product = new CardMessageEntity.Product();
        product.setPS(productObject.optString("PS"));
        product.setProductType(productObject.optString("productType"));
        product.setBusinessType(productObject.optString("businessType"));
        product.setShopType(productObject.optString("shopType"));
        product.setProductName(productObject.optString("productName"));
        product.setProductImageUrl(productObject.optString("productImageUrl"));
        product.setProductUrl(productObject.optString("productUrl"));
        product.setProductPrice(productObject.optString("productPrice"));
        product.setProductSNPrice(productObject.optString("productSNPrice"));
        product.setProductStartTime(productObject.optLong("productStartTime"));
        product.setProductEndTime(productObject.optLong("productEndTime"));

        JSONArray discountArray = productObject.optJSONArray("productDiscount");
        if (null != discountArray && discountArray.length() > 0) {
            // Discounts stay unset when the array is missing or empty.
            product.setProductDiscount(RevertToMap(discountArray));
        }

        product.setProductDesc(productObject.optString("productDesc"));
        product.setMemberNum(productObject.optString("memberNum"));

        return product;
    }

    /*
        *复原原先的从json中转成的ArrayList<String>
     */
    private List<String> RevertToList(JSONArray imageUrls) {
        List<String> imageUrlsList = new ArrayList<>();
        // A missing array gives an empty list, not null.
        if (imageUrls == null) {
            return imageUrlsList;
        }
        // One entry per array index; missing values become "", so positions stay aligned with the
        // JSON array.
        for (int j = 0; j < imageUrls.length(); j++) {
            String ime = imageUrls.optString(j);
            if (ime != null) {
                imageUrlsList.add(ime);
            } else {
                imageUrlsList.add("");
            }
        }
        return imageUrlsList;
    }

    /*
     *复原原先的从json中转成的ArrayList<Map<String, String>>
     */
    private List<Map<String, String>> RevertToMap(JSONArray productDiscount) throws JSONException {
        List<Map<String, String>> productDiscountArrayList = new ArrayList<>();

        // Elements that are not objects are skipped; each object becomes one map with values as
        // strings, so [{"a":1}] becomes [{a="1"}].
        for (int jj = 0; jj < productDiscount.length(); jj++) {
            JSONObject jsonProductDiscount = productDiscount.optJSONObject(jj);
            if (null != jsonProductDiscount) {
                Iterator<String> iterator = jsonProductDiscount.keys();
                Map<String, String> productDiscountMap = new HashMap<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonProductDiscount.optString(key);
                    productDiscountMap.put(key, value);
                }
                productDiscountArrayList.add(productDiscountMap);
            }
        }
        return productDiscountArrayList;
    }

    @Override
    public int[] getMenuItems() {
        // Messages that are not server messages get {2, 1} when MessageUtils allows cancelling,
        // else {1}. Server messages get {1, 5} for managers, else {1}. Null message means no menu.
        if (mMessage != null) {
            if (!isServerMsg()) {
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    return new int[]{2, 1};
                } else {
                    return new int[]{1};
                }
            } else {
                if (GroupMemberCheckHelper.userIsManager(currentMember)) {
                    return new int[]{1, 5};
                } else {
                    return new int[]{1};
                }
            }
        }
        return null;
    }

    @Override
    protected int getDefaultHeaderRes() {
        return R.drawable.icon_default_contact_head;
    }

    @Override
    protected void onAvatarClick() {
        executeClickAvatar(mMessageFrom);
    }

    @Override
    protected void onAvatarLongClick() {
        // Avatar long press acts only for server messages.
        if (!isServerMsg()) {
            return;
        }
        executeLongClickAvatar(mMessageFrom);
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
     * The position is ignored; every item opens the same message-level menu.
     */
    private class ChatViewLongClickListener implements OnChatViewLongClickListener {
        @Override
        public void onLongClicked(int position) {
            showMenu();
        }
    }
}
