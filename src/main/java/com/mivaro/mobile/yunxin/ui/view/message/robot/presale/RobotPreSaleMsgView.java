/*
 * Renders a robot pre-sale chat bubble from a server template message. showMessage decodes the
 * message JSON into a Template2MsgEntity, stores it in mRobotMsg, and passes it through a fixed
 * sequence of handlers; each handler shows, fills or hides one section: text, logistics, invoice,
 * a shared coupon/goods/activity carousel, actions, appraisal, filter tags and buttons. Clicks on
 * those sections end in handleEvent or sendFilterMessage, and both forward through mPresenter. A
 * claimed coupon has its status written onto the coupon object, after which mRobotMsg is
 * re-serialized and saved over the stored message content. Because one view instance is rebound
 * for different messages, several handlers reset their section's visibility before deciding what
 * to show.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.presale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ListUtil;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.CustomerRecyclerView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.marketing.TemplateGoodsAdapter;
import com.mivaro.mobile.yunxin.ui.view.message.marketing.TemplateGoodsWithCouponAdapter;
import com.mivaro.mobile.yunxin.ui.view.message.marketing.TemplateGoodsWithCouponEntity;
import com.mivaro.mobile.yunxin.ui.view.message.robot.RobotInvoiceView;
import com.mivaro.mobile.yunxin.ui.view.message.robot.appraise.NewRobotAppraiseView;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;
import com.mivaro.mobile.yunxin.ui.view.template.LogisticsProgressView;
import com.mivaro.mobile.yunxin.ui.view.textview.CustomTagView;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;
import com.mivaro.mobile.yunxin.ui.view.textview.HorizontalTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器人售前第一问、对话 模版
 */
public class RobotPreSaleMsgView extends BaseHeaderMessageView {

    /**
     * Log tag passed to every SuningLog call in this view.
     */
    private static final String TAG = "RobotFirstAskMsgView";

    /**
     * Decoded template of the message currently bound. handleEvent hands it to the presenter, and
     * saveGetCouponMsgEntity serializes it back to JSON after a coupon status change.
     */
    private Template2MsgEntity mRobotMsg;

    private CustomerRecyclerView mActivityRV;
    /**
     * Robot text line. handleRobotTemplateTwoMessage fills it through handlerNewRobotTextContent,
     * while handleCoupons hides it for templates 1025 and 1026.
     */
    public EmojiTextView robotContentTV;
    private CustomTagView mCustomTagView;
    private RecyclerView mCouponsRV;
    private LinearLayout mTagLayout;
    private HorizontalTagView mHorizontalTagView;
    private LinearLayout mRobotItemMsgLeftLl;
    private LogisticsProgressView mLogisticsProgressView;  // 物流进度
    private RobotInvoiceView mRobotInvoiceView; // 发票
    private NewRobotAppraiseView mAppraiseView;


    /**
     * Delegates with null attributes, so only the two-argument constructor reaches the base class.
     */
    public RobotPreSaleMsgView(Context context) {
        this(context, null);
    }

    public RobotPreSaleMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected int getLayoutId() {
        // Layout whose child ids findView resolves below; every section this view toggles must
        // exist in it.
        return R.layout.item_chat_robot_pre_sale_msg;
    }

    @Override
    protected void findView() {
        // Base class lookups run first, before the robot-specific sections are bound.
        super.findView();
        robotContentTV = (EmojiTextView) findViewById(R.id.robot_item_chat_content_tv);
        mRobotInvoiceView = (RobotInvoiceView) findViewById(R.id.invoice_view);
        mCouponsRV = (RecyclerView) findViewById(R.id.coupons_RV);
        mActivityRV = (CustomerRecyclerView) findViewById(R.id.activity_RV);
        mCustomTagView = (CustomTagView) findViewById(R.id.tag);
        mTagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        mHorizontalTagView = (HorizontalTagView) findViewById(R.id.horizontal_tag_view);
        mRobotItemMsgLeftLl = (LinearLayout) findViewById(R.id.robot_item_msg_left_ll);
        mLogisticsProgressView = (LogisticsProgressView) findViewById(R.id.logistics_progress_view);
        mAppraiseView = findViewById(R.id.appraise_view);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversation, List<MsgEntity> msgList, int position) {
        super.showMessage(activity, message, conversation, msgList, position);
        // isServerMsg is fixed to true here, so this only returns for a null message or when
        // MessageUtils rejects the list/position pair; on that path every section keeps whatever
        // state the previous binding left.
        if (!isServerMsg() || message == null || !MessageUtils.checkMsgListParams(msgList, position)) {
            return;
        }
        
        // 处理模版消息
        Template2MsgEntity messageEntity = Template2MsgHelper.decodeTemplateFromJsonStr(message.getMsgContent());
        // Assigned before the null check, so a message that fails to decode clears mRobotMsg
        // instead of leaving the previous message's template attached to this view.
        mRobotMsg = messageEntity;
        if (messageEntity == null) {
            return;
        }

        // 机器人第一问,对话 分为纯文字(展示robotContentTV)、标题和按钮(mCustomTagView)、优惠券(mCouponsRV)等样式
        handleRobotTemplateTwoMessage(messageEntity);
        // 售前：处理物流进度（2005&2010）
        handleLogisticsProgressMessage(messageEntity);
        // 售前：处理发票信息（2011）
        handleInvoiceMessage(messageEntity);
        // Runs after the text handler; it works on robotContentTV and mHeaderView, while the text
        // handler only toggles the surrounding mRobotItemMsgLeftLl container.
        handleCoupons(messageEntity);
        handleActionList(messageEntity);
        // 打分模块
        handleAppraiseList(messageEntity);
        // 底部筛选词
        handleFilterList(messageEntity);

        // Buttons are handled last; templates 2003 and 23002 only clear them.
        handleBtnList(messageEntity);
    }

    /**
     * 处理物流进度
     */
    private void handleLogisticsProgressMessage(final Template2MsgEntity messageEntity) {
        // Without at least one event record there is nothing to draw, so the logistics view is
        // hidden and left unfilled.
        if (messageEntity == null || messageEntity.getDialog() == null
                || messageEntity.getDialog().getEventRecords() == null
                || messageEntity.getDialog().getEventRecords().size() == 0) {
            ViewUtils.setViewVisibility(mLogisticsProgressView, View.GONE);
            return;
        }
        ViewUtils.setViewVisibility(mLogisticsProgressView, View.VISIBLE);
        mLogisticsProgressView.initData(messageEntity);
        mLogisticsProgressView.hideMoreBtnView();
        // Default heading. Template 2005 or 2010 switches it to the logistics-details heading,
        // while any other code that carries event records keeps this one.
        String title = "当前进度:";
        if ("2005".equals(messageEntity.getTemplateCode())) {
            title = "物流详情:";
        } else if ("2010".equals(messageEntity.getTemplateCode())) {
            title = "物流详情:";
        }
        mLogisticsProgressView.setTextTitle(title);

    }

    /**
     * messageEntity is never null here, because showMessage returns before calling this on a
     * failed decode.
     */
    private void handleInvoiceMessage(Template2MsgEntity messageEntity) {
        // For template codes other than 2011, this hides the invoice view and returns.
        if (!"2011".equals(messageEntity.getTemplateCode())) {
            ViewUtils.setViewVisibility(mRobotInvoiceView, View.GONE);
            return;
        } else if (messageEntity.getDialog() != null && messageEntity.getDialog().getInvoiceObj() != null) {
            ViewUtils.setViewVisibility(mRobotInvoiceView, View.VISIBLE);
            mRobotInvoiceView.setData(messageEntity.getDialog().getInvoiceObj());
        } else {
            ViewUtils.setViewVisibility(mRobotInvoiceView, View.GONE);
        }

    }

    /**
     * Public so other code can set the robot text; passes the segments together with mPresenter to
     * the text view. An empty or null list only logs an error and leaves the previous text in
     * place.
     */
    public void handlerNewRobotTextContent(List<Template2MsgEntity.StrObj> strObjList) {
        if (robotContentTV != null && !ListUtil.isEmpty(strObjList)) {
            robotContentTV.setRobotText(strObjList, mPresenter);
        } else {
            SuningLog.e(TAG, "fun#handlerNewRobotTextContent: params is empty");
        }
    }

    /**
     * The container is hidden first, so a null dialog leaves it hidden. Otherwise content wins
     * over hint: a dialog with both shows only content, one with only hint shows hint, and one
     * with neither stays hidden.
     */
    private void handleRobotTemplateTwoMessage(Template2MsgEntity messageEntity) {
        SuningLog.i(TAG, "fun#handleRobotTemplateTwoMessage");
        ViewUtils.setViewVisibility(mRobotItemMsgLeftLl, View.GONE);
        if (messageEntity.getDialog() != null) {
            Template2MsgEntity.Dialog dialog = messageEntity.getDialog();
            // 优先走content，其次再走hint
            if (!MessageUtils.isRobotPreSaleStrObjListEmpty(dialog.getContent())) {
                // 1.取出content
                ViewUtils.setViewVisibility(mRobotItemMsgLeftLl, View.VISIBLE);
                handlerNewRobotTextContent(dialog.getContent());
            } else if (!MessageUtils.isRobotPreSaleStrObjListEmpty(dialog.getHint())) {
                // 无content显示hint
                ViewUtils.setViewVisibility(mRobotItemMsgLeftLl, View.VISIBLE);
                handlerNewRobotTextContent(dialog.getHint());
            } else {
                ViewUtils.setViewVisibility(mRobotItemMsgLeftLl, View.GONE);
            }
        }
    }

    /**
     * One horizontal RecyclerView serves four kinds of content, and the first non-empty kind wins:
     * paired coupon+product cards (template 1025 only), then coupons, products, activities.
     * Example: 1025 with 2 coupons and 3 products fails the equal-size test and shows just the 2
     * coupons in the plain coupon adapter, with text and header still hidden.
     */
    private void handleCoupons(Template2MsgEntity messageEntity) {
        Template2MsgEntity.Dialog dialog = messageEntity.getDialog();

        // 每次重置活动显示
        ViewUtils.setViewVisibility(mCouponsRV, View.GONE);
        // Visibility is reset on each bind, because this view may have hidden these sections for
        // an earlier 1025/1026 message.
        ViewUtils.setViewVisibility(robotContentTV, View.VISIBLE);
        ViewUtils.setViewVisibility(mHeaderView, View.VISIBLE);

        if (dialog == null) {
            return;
        }

        // 售前优惠券活动
        // 1025:商详智能优惠券活动
        // 1026:商详智能优惠券活动无建议恰优方案纯优惠券
        if ("1025".equals(messageEntity.getTemplateCode())) {
            ViewUtils.setViewVisibility(robotContentTV, View.GONE);
            ViewUtils.setViewVisibility(mHeaderView, View.GONE);
            final List<Template2MsgEntity.CouponObj> couponList = dialog.getCouponList();
            final List<Template2MsgEntity.ProductObj> productList = dialog.getProductList();
            // 券与商品不能一一对应时，按普通优惠券/商品/活动处理
            if (couponList != null && !couponList.isEmpty() && productList != null && !productList.isEmpty() && couponList.size() == productList.size()) {
                List<TemplateGoodsWithCouponEntity> templateGoodsWithCouponEntityList = new ArrayList<>();
                int length = couponList.size();
                for (int i = 0; i < length; i++) {
                    Template2MsgEntity.ProductObj productObj = productList.get(i);
                    Template2MsgEntity.CouponObj couponObj = couponList.get(i);
                    // A pair with a null side is dropped, so the card list can be shorter than the
                    // source lists.
                    if (productObj == null || couponObj == null) {
                        continue;
                    }
                    TemplateGoodsWithCouponEntity templateGoodsWithCouponEntity = new TemplateGoodsWithCouponEntity();
                    templateGoodsWithCouponEntity.setCouponObj(couponObj);
                    templateGoodsWithCouponEntity.setProductObj(productObj);
                    templateGoodsWithCouponEntityList.add(templateGoodsWithCouponEntity);
                }

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                // 每次重置活动显示
                ViewUtils.setViewVisibility(mCouponsRV, View.VISIBLE);

                mCouponsRV.setLayoutManager(linearLayoutManager);

                // 处理适配
                final TemplateGoodsWithCouponAdapter adapter = new TemplateGoodsWithCouponAdapter(context, templateGoodsWithCouponEntityList, mActivity);
                mCouponsRV.setAdapter(adapter);

                adapter.setOnClickListener(new TemplateGoodsWithCouponAdapter.OnClickListener() {
                    @Override
                    public void onCouponClicked(CouponView view, final Template2MsgEntity.CouponObj obj, final int position) {
                        onCouponClick(view, obj, adapter, position);
                    }

                    @Override
                    public void onGoodsClicked(Template2MsgEntity.ProductObj obj) {
                        onGoodsClick(obj);
                    }
                });

                // Returning keeps the later coupon/goods/activity branches from replacing this
                // adapter.
                return;
            }
        }

        // 没有建议恰优方案,使用原有售前优惠券活动
        if ("1026".equals(messageEntity.getTemplateCode())) {
            // Template 1026 hides the text and header like 1025, but it always uses the generic
            // branches below.
            ViewUtils.setViewVisibility(robotContentTV, View.GONE);
            ViewUtils.setViewVisibility(mHeaderView, View.GONE);
        }

        // 1.处理优惠券
        final List<Template2MsgEntity.CouponObj> couponList = dialog.getCouponList();
        if (couponList != null && !couponList.isEmpty()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // 每次重置活动显示
            ViewUtils.setViewVisibility(mCouponsRV, View.VISIBLE);

            mCouponsRV.setLayoutManager(linearLayoutManager);

            // 处理适配
            final RobotPreSaleCouponsAdapter adapter = new RobotPreSaleCouponsAdapter(context, couponList, this,mActivity);
            adapter.setOnClickListener(new RobotPreSaleCouponsAdapter.OnClickListener() {
                @Override
                public void onCouponClicked(CouponView view, Template2MsgEntity.CouponObj obj, int position) {
                    onCouponClick(view, obj, adapter, position);
                }
            });
            mCouponsRV.setAdapter(adapter);

            // Returning here gives coupons priority over products and activities when the dialog
            // carries several lists.
            return;
        }

        // 2.处理商品
        final List<Template2MsgEntity.ProductObj> goodsList = dialog.getProductList();
        if (goodsList != null && !goodsList.isEmpty()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // 每次重置商品显示
            ViewUtils.setViewVisibility(mCouponsRV, View.VISIBLE);

            mCouponsRV.setLayoutManager(linearLayoutManager);

            // 处理适配
            TemplateGoodsAdapter adapter = new TemplateGoodsAdapter(context, goodsList, mActivity, new TemplateGoodsAdapter.ICallBack() {
                @Override
                public void evaluateClick(Template2MsgEntity.FilterObj obj) {
                    sendFilterMessage(obj);
                }
            });
            mCouponsRV.setAdapter(adapter);

            return;
        }

        // 3.处理活动
        final List<Template2MsgEntity.ActivityObj> activityList = dialog.getActivityList();
        // Last option; when no list is non-empty the carousel stays GONE from the reset at the
        // top.
        if (activityList != null && !activityList.isEmpty()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // 每次重置活动显示
            ViewUtils.setViewVisibility(mCouponsRV, View.VISIBLE);

            mCouponsRV.setLayoutManager(linearLayoutManager);

            // 处理适配
            final RobotPreSaleHotActivityAdapter adapter = new RobotPreSaleHotActivityAdapter(context, activityList,mActivity);
            mCouponsRV.setAdapter(adapter);
            adapter.setClickListener(new RobotPreSaleHotActivityAdapter.IRobotPreSaleClickListener() {
                @Override
                public void onClick(Template2MsgEntity.EventObj eventObj, String id) {
                    handleEvent(eventObj, id);
                }
            });
        }
    }

    /**
     * Only events of type "url" navigate, through the page router with mActivity.that; other event
     * types and a missing event do nothing.
     */
    private void onGoodsClick(Template2MsgEntity.ProductObj obj) {
        if (obj.getEvent() == null) {
            return;
        }
        if ("url".equals(obj.getEvent().getType())) {
            ActivityJumpUtils.jumpPageRouter(mActivity.that, obj.getEvent().getUrl());
        }
    }

    /**
     * The adapter is typed as the base RecyclerView.Adapter so both coupon adapters can share this
     * handler. Result code "0" stores status "1", and codes "4" or "4003" store status "2"; each
     * of these refreshes the tapped item and shows a toast. Any other code only toasts the server
     * message. Every outcome is then reported through sendRobotReceipt.
     */
    private void onCouponClick(CouponView couponView, final Template2MsgEntity.CouponObj coupon,
                               final RecyclerView.Adapter adapter, final int position) {
        couponView.getCoupon(coupon, mActivity, new CouponView.OnGetCouponCallback() {
            @Override
            public void onResult(GetEbuyCouponResult getEbuyCouponResult) {
                String code = getEbuyCouponResult.getResultCode();
                if ("0".equals(code)) {
                    // 领券成功
                    saveGetCouponMsgEntity("1", coupon);
                    // Refreshed after the status is stored, so the item redraws with the new
                    // coupon state.
                    adapter.notifyItemChanged(position);
                    mActivity.displayToast("领取成功,请前往\"我的优惠券\"查看");
                    SuningLog.d(TAG, "易购领券成功-> ");
                } else if ("4".equals(code) || "4003".equals(code)) {
                    // 券已被抢光
                    saveGetCouponMsgEntity("2", coupon);
                    adapter.notifyItemChanged(position);
                    mActivity.displayToast("好遗憾，券被抢光了！");
                    SuningLog.d(TAG, "易购领券失败-> " + getEbuyCouponResult.getResultMsg());
                    SuningLog.d(TAG, "易购领券失败手机号-> " + getEbuyCouponResult.getMobileNum());
                } else {
                    mActivity.displayToast(getEbuyCouponResult.getResultMsg());
                }
                sendRobotReceipt(code, getEbuyCouponResult.getResultMsg(), coupon);
            }
        });
    }

    /**
     * Builds a receipt for the robot. Only code "0" counts as success, and the coupon's rules name
     * and coupon name are used as activity and coupon ids, with empty strings when there is no
     * coupon. The receipt is sent as message type 15 only when a presenter is attached.
     */
    private void sendRobotReceipt(String code, String resultMsg, Template2MsgEntity.CouponObj coupon) {
        boolean isSuccess = "0".equals(code);

        String activityId = "";
        String couponId = "";
        if (coupon != null) {
            activityId = coupon.getCouponRulesName();
            couponId = coupon.getCouponName();
        }
        String messageContent = Template2MsgHelper.createCouponRobotReceiptMsgContent(isSuccess, code, resultMsg, activityId, couponId);
        if (mPresenter != null) {
            mPresenter.sendMessage(15, messageContent, null, null);
        }
    }

    /**
     * Does nothing unless a message, the coupon and the decoded template are all present. It sets
     * the status on the coupon, then serializes the whole mRobotMsg and writes that JSON to the
     * in-memory message and to the database row keyed by its message id.
     */
    private void saveGetCouponMsgEntity(String status, Template2MsgEntity.CouponObj coupon) {
        if (mMessage == null || coupon == null || mRobotMsg == null) {
            return;
        }
        coupon.setCouponStatus(status);
        String content = "";
        try {
            content = new Gson().toJson(mRobotMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMessage.setMsgContent(content);
        DataBaseManager.updateMessageContent(context, content, "", mMessage.getMsgId());
    }

    /**
     * Shared click exit for activity, action and button items. id carries the clicked item's text
     * or id, and nothing happens without an event or a presenter.
     */
    private void handleEvent(Template2MsgEntity.EventObj itemObj, String id) {
        if (itemObj == null || mPresenter == null) {
            return;
        }
        mPresenter.doRobotClickEvent(mRobotMsg, itemObj, id);
    }

    /**
     * The action list is shown whenever a dialog exists, even if it holds no actions. The adapter
     * gets the whole entity and picks out the items itself.
     */
    private void handleActionList(Template2MsgEntity messageEntity) {
        if (messageEntity.getDialog() != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mActivityRV.setLayoutManager(linearLayoutManager);
            ViewUtils.setViewVisibility(mActivityRV, View.VISIBLE);

            RobotPreSaleActionAdapter adapter = new RobotPreSaleActionAdapter(context, messageEntity);
            adapter.setClickListener(new RobotPreSaleActionAdapter.IRobotPreSaleClickListener() {
                @Override
                public void clickContent(Template2MsgEntity.ActionObj actionObj) {
                    if (actionObj == null || mPresenter == null) {
                        return;
                    }
                    // 处理用户点击输入内容
                    handleEvent(actionObj.getEvent(), actionObj.getText());
                }
            });
            mActivityRV.setAdapter(adapter);
        } else {
            ViewUtils.setViewVisibility(mActivityRV, View.GONE);
        }
    }

    /**
     * Hidden only when there is no dialog; otherwise the appraisal bean, which may be null, goes
     * to the view, and the view decides what to show.
     */
    private void handleAppraiseList(Template2MsgEntity model) {
        if (model == null || model.getDialog() == null) {
            ViewUtils.setViewVisibility(mAppraiseView, View.GONE);
            return;
        }
        mAppraiseView.setData(model.getDialog().getAppraiseBean());
    }

    /**
     * A null dialog returns without touching mHorizontalTagView, unlike most other handlers, which
     * hide their section.
     */
    private void handleFilterList(Template2MsgEntity model) {
        if (model.getDialog() == null) {
            return;
        }
        List<Template2MsgEntity.FilterObj> dataList = getHorizontalTagData(model.getDialog());
        mHorizontalTagView.setData(dataList, false);
        mHorizontalTagView.setClickCallBackListener(new HorizontalTagView.ClickCallBackListener() {
            @Override
            public void onClick(Template2MsgEntity.FilterObj filterObj) {
                sendFilterMessage(filterObj);
            }
        });
    }

    /**
     * 如果filterFlag为1，则将filterValue置为空
     * 如果filterFlag为2，则将filterName置为空
     */
    private String messageToString(Template2MsgEntity.FilterObj obj) {
        // Mutates the passed object before serializing. Flag "1" sends the filter name with an
        // empty value, flag "2" sends the value with an empty name, and any other flag keeps both
        // fields.
        if ("1".equals(obj.getFilterFlag())) {
            obj.setFilterValue("");
        } else if ("2".equals(obj.getFilterFlag())) {
            obj.setFilterName("");
        }

        String messageContent = "";
        try {
            // A serialization failure is swallowed and yields an empty string, which
            // sendFilterMessage still sends.
            messageContent = new Gson().toJson(obj, Template2MsgEntity.FilterObj.class);
        } catch (Exception e) {
        }
        return messageContent;
    }

    /**
     * 获取机器人的默认头像
     */
    @Override
    protected int getDefaultHeaderRes() {
        // Fallback avatar used for robot messages.
        return R.drawable.ic_conversation_robot;
    }


    /**
     * 处理底部btn按钮popList,实现聊天界面输入框上方发送指定消息的交互形态
     */
    private void handleBtnList(Template2MsgEntity dialog) {
        // For templates 2003 and 23002 the buttons are cleared and nothing else is set, so the tag
        // layout gravity is left as it was.
        if ("2003".equals(dialog.getTemplateCode()) || "23002".equals(dialog.getTemplateCode())) {
            mCustomTagView.clear();
            return;
        }

        if (dialog.getDialog() != null) {
            List<Template2MsgEntity.BtnObj> btnList = dialog.getDialog().getBtnList();
            // Two or more buttons are centered; zero or one keeps CENTER_VERTICAL. Example: a list
            // of 2 buttons gives CENTER.
            if (!ListUtil.isEmpty(btnList) && btnList.size() > 1) {
                mTagLayout.setGravity(Gravity.CENTER);
            } else {
                mTagLayout.setGravity(Gravity.CENTER_VERTICAL);
            }
            // Cleared before adding, because this view may still hold the previous message's
            // buttons.
            mCustomTagView.clear();
            mCustomTagView.addItemList(btnList);
            mCustomTagView.setOnItemClickListener(new CustomTagView.OnItemClickListener() {
                @Override
                public void onItemClick(Template2MsgEntity.BtnObj btnObj) {
                    // 处理用户点击输入内容
                    handleEvent(btnObj.getEvent(), btnObj.getText());
                }
            });
        }
    }

    /**
     * 获取筛选词和猜你想问或者猜你想选信息，但是TAG逻辑中的猜你想问或者猜你想选需要放在筛选词之后
     */
    private List<Template2MsgEntity.FilterObj> getHorizontalTagData(Template2MsgEntity.Dialog dialog) {

        // Filter words come first, then hot words converted into FilterObj, which keeps that order
        // in the tag row.
        List<Template2MsgEntity.FilterObj> dataList = new ArrayList<>();

        Template2MsgEntity.FilterBean filterBean = dialog.getFilterBean();
        if (filterBean != null && filterBean.getFilterList() != null) {
            dataList.addAll(filterBean.getFilterList());
        }

        if (dialog.getHotWordList() != null) {
            for (Template2MsgEntity.BtnObj hotWordBean : dialog.getHotWordList()) {
                Template2MsgEntity.FilterObj filterObj = new Template2MsgEntity.FilterObj();
                filterObj.setText(hotWordBean.getText());
                // A hot word's text doubles as its keyword, and its event is carried over so the
                // tag can trigger the same action.
                filterObj.setKeyWord(hotWordBean.getText());
                filterObj.setEvent(hotWordBean.getEvent());
                dataList.add(filterObj);
            }
        }


        return dataList;
    }

    /**
     * 发送筛选词消息
     */
    private void sendFilterMessage(Template2MsgEntity.FilterObj filterObj) {
        if (filterObj != null) {
            // Filter selections go out as message type 16, distinct from the type 15 coupon
            // receipts.
            mPresenter.sendMessage(16, messageToString(filterObj), null, null);
        }
    }


    @Override
    protected boolean isServerMsg() {
        // Always true, so the isServerMsg part of the showMessage guard never returns early for
        // this view.
        return true;
    }

    @Override
    public int[] getMenuItems() {
        // Supplies an empty array of menu item ids for this message view.
        return new int[]{};
    }
}
