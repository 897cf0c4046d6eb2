/*
 * Renders a service reminder card for an order or a payment from a JSON message body, showing the
 * product title, image, price and a call-to-action button. showMessage parses the content once,
 * fills the views and installs a click listener that keeps the parsed values. On click, the
 * listener routes to a page and sends a "comclick" custom event. Long-pressing the card opens the
 * menu built from getMenuItems.
 */
package com.mivaro.mobile.yunxin.ui.view.message.reminder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.Module;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YXLeftReminderMsgView extends BaseStateMessageView {

    private TextView mTitleTV;

    private ImageView mImgIV;
    /**
     * Shows the price with the currency sign, with everything between the sign and the last two
     * characters drawn at a larger size.
     */
    private TextView mProductPriceRMB;

    /**
     * The label and visibility depend on invitationType. Only the two known codes make the button
     * visible.
     */
    private TextView mRemindBT;

    @Override
    protected boolean isServerMsg() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_reminder_left_view;
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleTV = findViewById(R.id.title_TV);
        mImgIV = findViewById(R.id.img_IV);
        mProductPriceRMB = findViewById(R.id.product_price_TV);
        mRemindBT = findViewById(R.id.order_BT);
    }

    public YXLeftReminderMsgView(Context context) {
        this(context, null);
    }

    public YXLeftReminderMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static final String TAG = "YXLeftReminderMsgView";
    /**
     * Compared with the "invitationType" field: REMINDER_ORDER selects the order branch and
     * REMINDER_PAY selects the payment branch, both when binding and when clicking.
     */
    private static final String REMINDER_ORDER = "001";
    private static final String REMINDER_PAY = "002";
    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity convEntity, List<MsgEntity> allMsgEntityList, int position) {
        super.showMessage(activity, msgEntity, convEntity, allMsgEntityList, position);
        // super.showMessage runs before the null checks, so the base binding still happens when
        // this view bails out.
        if (msgEntity == null || activity == null || convEntity == null || allMsgEntityList == null) {
            return;
        }
        String contentMsg = msgEntity.getMsgContent();
        // An empty body skips all card binding and also skips the long-click listener.
        if (!TextUtils.isEmpty(contentMsg)) {
            try {
                JSONObject jsonObject = new JSONObject(contentMsg);
                String title = jsonObject.optString("cmmdtyName");
                String productPrice = jsonObject.optString("cmmdtyPrice");
                String productImg = jsonObject.optString("cmmdtyImg");
                // Declared final so the click listener below can capture them. The values are read
                // from this bind, not re-read from the message.
                final String invitationType = jsonObject.optString("invitationType");
                final String buyUrl = jsonObject.optString("buyUrl");// 商品详情页H5链接
                final String act = msgEntity.getFrom();// 客户服务工号
                // Any other invitationType leaves the button's visibility and text as they already
                // were.
                if (REMINDER_ORDER.equals(invitationType)) {
                    ViewUtils.setViewVisibility(mRemindBT, View.VISIBLE);
                    mRemindBT.setText("去下单");
                } else if (REMINDER_PAY.equals(invitationType)) {
                    ViewUtils.setViewVisibility(mRemindBT, View.VISIBLE);
                    mRemindBT.setText("去付款");
                }
                // The listener is set for every type. For an unknown type a click matches neither
                // branch and does nothing.
                mRemindBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (REMINDER_ORDER.equals(invitationType)) {
                            if (!TextUtils.isEmpty(buyUrl)) {
                                // Navigation happens whenever buyUrl is non-empty. The analytics
                                // event below is sent only if the URL also yields a shop code and
                                // a product code.
                                ActivityJumpUtils.jumpPageRouter(mActivity.that, buyUrl);
                                List<String> list;
                                // The parsed list must have at least three entries. Index 1 is
                                // read as the shop code and index 2 as the product code.
                                if ((list = GoodsUrlUtil.pcOrWapDetailUrl(buyUrl)) != null && list.size() >= 3) {
                                    String shopCode = list.get(1);// 获取店铺code
                                    String productCode = list.get(2);
                                    if (!TextUtils.isEmpty(shopCode) && !TextUtils.isEmpty(productCode)) {
                                        // Seven values joined with "$@$" that line up by position
                                        // with the seven keys in the key string passed to
                                        // setCustomEvent.
                                        String values = "14306$@$1430600$@$143060009$@$prd" +
                                                "$@$" + productCode + "$@$" + shopCode + "$@$" + act;
                                        SuningLog.i(TAG, "_fun#onRemindClick:values=" + values);
                                        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$eletp$@$prdid$@$shopid$@$yxserviceid", values);
                                    }
                                }
                            }
                        } else if (REMINDER_PAY.equals(invitationType)) {
                            // The payment branch always routes to this fixed page code, whatever
                            // the message holds.
                            Module.pageRouter(context, 0, "1032", null);
                            // Read from the captured JSON only when clicked. If either field is
                            // empty, the page still opens but no event is sent.
                            String shopCode = jsonObject.optString("vendorCode");
                            String productCode = jsonObject.optString("productCode");
                            if (!TextUtils.isEmpty(shopCode) && !TextUtils.isEmpty(productCode)) {
                                // Six values that line up by position with the six keys below.
                                // This key list has no "eletp" entry, unlike the order branch.
                                String values = "14306$@$1430600$@$143060010$@$" + productCode +
                                        "$@$" + shopCode + "$@$" + act;
                                SuningLog.i(TAG, "_fun#onRemindClick:values=" + values);
                                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$prdid$@$shopid$@$yxserviceid", values);
                            }
                        }
                    }
                });
                //  标题显示
                if (!TextUtils.isEmpty(title)) {
                    mTitleTV.setText(title);
                }
                // 图片显示
                Meteor.with(mActivity).loadImage(productImg, mImgIV, R.drawable.default_notice_background_small);
                // 价格显示  设置部分样式变化
                String price = "￥" + (TextUtils.isEmpty(productPrice) ? "0.00" : productPrice);
                SpannableString ss = new SpannableString(price);
                AbsoluteSizeSpan sizeLargeSwich = new AbsoluteSizeSpan(DimenUtils.sp2px(context, 16));
                // Enlarges characters from index 1 up to length-2. For "￥12.50" that is "12.",
                // leaving "50" at normal size. Math.max keeps the end from dropping below the
                // start for one-character prices.
                ss.setSpan(sizeLargeSwich, 1, Math.max(1, price.length() - 2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mProductPriceRMB.setText(ss);
            } catch (JSONException e) {
                // A malformed body leaves whichever views were not yet set unchanged. The
                // long-click listener below is still installed because it sits outside the try
                // block.
                e.printStackTrace();
            }
            mLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMenu();
                    return true;
                }
            });
        }
    }

    @Override
    public int[] getMenuItems() {
        // A single menu item id is offered on long press.
        return new int[]{1};
    }
}
