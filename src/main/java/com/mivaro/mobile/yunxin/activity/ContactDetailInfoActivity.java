/*
 * Shows one contact's detail page. It reads a serialized contact and a source tag from the
 * launching intent, then fills in name, nickname hint, verification text, add source, signature,
 * avatar and sex icon. For most sources it also asks the server for fresh contact data; the reply
 * arrives on mHandler, which merges matching fields into mContact and redraws with the second
 * avatar view. onCreate must run initView before initData, because the rendering and request code
 * uses the view fields and mContext. For the qingchunshequ source, a contact already stored
 * locally sends the user straight into chat, and the send button does the same with mContact.
 */
package com.mivaro.mobile.yunxin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.GetInfoByParProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.ContactUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.AESOperator;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

/**
 * 联系人详情页
 */
public class ContactDetailInfoActivity extends SuningBaseActivity implements View.OnClickListener {

    /**
     * INTENT_KEY_FROM is the extra key for the source tag. The constants that follow are the
     * values compared with mFrom in initData and refreshContactInfoView to choose how the page
     * renders and whether it fetches.
     */
    public static final String INTENT_KEY_FROM = "from";
    public static final String INTENT_KEY_FROM_RECOMMEND = "recommend";
    public static final String INTENT_KEY_FROM_PHONE = "contactsFriends";
    public static final String INTENT_KEY_FROM_SEARCH = "search";
    public static final String INTENT_KEY_FROM_QRCODE = "qrcode";
    public static final String INTENT_KEY_FROM_GROUP = "group";
    public static final String INTENT_KEY_FROM_QINGCHUNSHEQU = "qingchunshequ";
    /**
     * The same "contact" key carries the serialized ContactEntity into this page and onward into
     * PointChatActivity.
     */
    public static final String INTENT_KEY_VALUE = "contact";
    /**
     * Read only when the source is qingchunshequ, as the contact id to look up locally.
     */
    public static final String INTENT_KEY_VALUE_USER_ID = "user_id";
    public static final String INTENT_KEY_VALUE_GROUP_ID = "group_id";
    public static final String INTENT_KEY_VALUE_GROUP_NAME = "group_name";
    /**
     * Log tag shared by every SuningLog call in this class.
     */
    private static final String TAG = "ContactDetailInfoActivity";
    private TextView mNameView;
    private TextView mEbuyNumView;
    private TextView mVerifyInfoView;
    private TextView mResource;
    private TextView mSignature;
    private RelativeLayout mReportLayout;
    private Button mVerifyBtn;
    private Button mAddBtn;//添加好友
    private Button mSendMsgBtn;
    private TextView mDeleteContactBtn;
    private RelativeLayout mRecommendLayout;//推荐联系人
    private RelativeLayout mSetRemarksLayout;//设置备注
    private RelativeLayout mFromType;//来源
    /**
     * Two avatar views, with only one visible at a time: refreshContactInfoView shows the old one
     * for intent data and the new one after a server reply.
     */
    private ImageView mNewHeadImage;
    private ImageView mOldHeadImage;
    private ImageView mSexView;
    private RelativeLayout mMyCard;//我的名片


    /**
     * Working contact: set from the intent, replaced on the qingchunshequ path, updated in place
     * by the handler, and passed to chat on send.
     */
    private ContactEntity mContact;

    /**
     * mContext and mActivity are assigned in onCreate before initView and stay null until then;
     * initView dereferences both.
     */
    private Context mContext;
    private String pageFrom = "";
    /**
     * May be null when the intent has no source extra; every comparison is written constant-first,
     * so null falls through to the default branches.
     */
    private String mFrom;
    private PopupWindow popWindow;
    private ImageView imgSmallHeadUrl;
    private ImageView imageView_mask;
    private LinearLayout linearLayout_mask;
    private SuningBaseActivity mActivity;
    private LinearLayout lineSearch;
    private TextView txtName;
    private LinearLayout lineBarcodeMsg;

    private ImageView imgBarcode;
    private ImageView imgHeadUrl;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Drops late replies once the page is finishing, so no view update or toast runs on a
            // closing activity.
            if (mActivity == null || mActivity.isFinishing() || that == null || that.isFinishing()) {
                SuningLog.w(TAG, "_fun:handleMessage but activity is finish");
                return;
            } else {
                SuningLog.i(TAG, "#fun=handleMessage" + msg.what);
            }

            SuningLog.i(TAG, "msg=" + msg.what);

            switch (msg.what) {

                // 获取联系人信息成功
                case 458793:
                    hideInnerLoadView();
                    // instanceof is already false for null, so this also guards the cast.
                    if (msg.obj != null && msg.obj instanceof ContactEntity) {
                        ContactEntity newContact = (ContactEntity) msg.obj;
                        // && binds tighter than ||, so this reads (enContactId set and equal) or
                        // (contactId set and equal). Example: mContact has contactId "a" and no
                        // enContactId, and the reply has contactId "a", so the second clause
                        // holds.
                        if (!TextUtils.isEmpty(mContact.getEnContactId()) && mContact.getEnContactId().equals(newContact.getEnContactId()) ||
                                !TextUtils.isEmpty(mContact.getContactId()) && mContact.getContactId().equals(newContact.getContactId())) {
                            // Fills in whichever id was missing, so mContact holds both ids after
                            // the merge and later uses can rely on either.
                            if (TextUtils.isEmpty(mContact.getContactId())) {
                                mContact.setContactId(newContact.getContactId());
                            }
                            if (TextUtils.isEmpty(mContact.getEnContactId())) {
                                mContact.setEnContactId(newContact.getEnContactId());
                            }
                            // Only these profile fields are overwritten; remark name, verification
                            // info and add source keep their intent values.
                            mContact.setNickName(newContact.getNickName());
                            mContact.setPinyinName(newContact.getPinyinName());
                            mContact.setPortraitUrl(newContact.getPortraitUrl());
                            mContact.setContactStatus(newContact.getContactStatus());
                            mContact.setSignature(newContact.getSignature());
                            mContact.setIsAutoNick(newContact.getIsAutoNick());
                            mContact.setPhoneNumber(newContact.getPhoneNumber());
                            mContact.setSex(newContact.getSex());

                        }
                        // Runs even when the ids don't match; mContact then stays unchanged, but
                        // the display switches to the new avatar view.
                        refreshContactInfoView(true);
                    }

                    break;
                // Only hides the loading view; the shown data is left as it was.
                case 458800:
                    hideInnerLoadView();
                    break;
                // This case and 524320 both show the network toast, but only this one hides the
                // loading view.
                case 458808:
                    hideInnerLoadView();
                    mActivity.displayToast("网络异常，请稍后再试");
                    break;
                // 删除联系人成功
                case 458803:
                    hideInnerLoadView();
                    mActivity.displayToast("删除联系人成功");
                    // The page closes after the success toast.
                    finish();
                    break;
                // 删除联系人失败
                case 458804:
                    hideInnerLoadView();
                    mActivity.displayToast("删除联系人失败");
                    break;
                case 524320:
                    mActivity.displayToast("网络异常，请稍后再试");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * With null data it uses sendEmptyMessage, so the handler sees only msg.what and msg.obj stays
     * null, which the first case skips.
     */
    private void sendMsgToHandler(int msgId, Object data) {
        Message msg = new Message();
        msg.what = msgId;
        if (null != data) {
            msg.obj = data;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(msgId);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "_fun#onCreate:contact =");
        setContentView(R.layout.activity_contact_detaill_info, true);
        mContext = that;
        mActivity = this;
        // initData can call refreshContactInfoView and updateContactInfo, which need the views
        // found here.
        initView();
        initData();
        // 注册广播
        registerBackReceiver();
    }

    /**
     * 刷新页面相关的view
     *
     * @param isRemove 是否显示新的头像控件
     */
    private void refreshContactInfoView(boolean isRemove) {
        // With no contact extra, the layout stays as inflated.
        if (mContact == null) {
            return;
        }

        SuningLog.i(TAG, "#fun=refreshContactInfoView:mContact=" + mContact);
        // Each refresh resets these eight optional controls to GONE, and none of them is made
        // visible again in this method.
        mAddBtn.setVisibility(View.GONE);
        mVerifyBtn.setVisibility(View.GONE);
        mDeleteContactBtn.setVisibility(View.GONE);
        mReportLayout.setVisibility(View.GONE);
        mFromType.setVisibility(View.GONE);
        mSetRemarksLayout.setVisibility(View.GONE);
        mVerifyInfoView.setVisibility(View.GONE);
        mRecommendLayout.setVisibility(View.GONE);

        if (null != mContact) {
            String displayName = ContactUtils.getDisplayName(mContact);
            String name;
            // Phone-contact source: when no display name can be built, it falls back to the
            // phone-book name.
            if (INTENT_KEY_FROM_PHONE.equals(mFrom) && TextUtils.isEmpty(displayName)) {
                name = mContact.getPhoneName();
            } else {
                name = displayName;
            }
            mNameView.setText(name);

            if (INTENT_KEY_FROM_PHONE.equals(mFrom)) {
                // 联系人来源为手机联系人的时候，不显示乾易号
            } else {

                if ("1".equals(mContact.getIsAutoNick()) && TextUtils.isEmpty(mContact.getRemarksName()) && mContact.getIsInPhone() != 1) {
                    mEbuyNumView.setVisibility(View.VISIBLE);
                    mEbuyNumView.setText("(暂未设置昵称)");
                }
            }

            mVerifyInfoView.setText(mContact.getVerificationInfo());

            String addFrom = ContactUtils.getContactAddFrom(mContact);
            mResource.setText(addFrom);

            // A null or empty signature shows a placeholder in a muted color instead.
            if (TextUtils.isEmpty(mContact.getSignature())) {
                mSignature.setText("暂未设置");
                mSignature.setTextColor(getResources().getColor(R.color.yx_cp_lottery_pass_uncheckable));
            } else {
                mSignature.setText(mContact.getSignature());
                mSignature.setTextColor(getResources().getColor(R.color.yx_notice_multi_title));
            }

            SuningLog.i(TAG, "isRemove=" + isRemove);
            SuningLog.i(TAG, "mContact.getPortraitUrl()=" + mContact.getPortraitUrl());
            // isRemove is true after a server reply and false on the first render from intent
            // data.
            if (isRemove) {
                mNewHeadImage.setVisibility(View.VISIBLE);
                mOldHeadImage.setVisibility(View.GONE);
                if (mContext != null) {
                    // The default head drawable is passed to the loader along with the portrait
                    // URL and target view.
                    Meteor.with(mContext).loadImage(mContact.getPortraitUrl(), mNewHeadImage,R.drawable.icon_default_contact_head);

                }
            } else {
                mNewHeadImage.setVisibility(View.GONE);
                mOldHeadImage.setVisibility(View.VISIBLE);
                if (mContext != null) {
                    Meteor.with(mContext).loadImage(mContact.getPortraitUrl(), mOldHeadImage,R.drawable.icon_default_contact_head);
                }
            }
            // Sex values 1 and 2 show the icon; any other value hides it.
            if (mContact.getSex() == 1) {
                mSexView.setVisibility(View.VISIBLE);
            } else if (mContact.getSex() == 2) {
                mSexView.setVisibility(View.VISIBLE);
            } else {
                mSexView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        SuningLog.i(TAG, "_fun#initData:initData start ");
        if (null != getIntent()) {
            // 得到联系人信息
            mContact = (ContactEntity) getIntent().getSerializableExtra(INTENT_KEY_VALUE);

            SuningLog.i(TAG, "_fun#initData:initData start old contact =  " + mContact);
            // 得到来源
            mFrom = getIntent().getStringExtra(INTENT_KEY_FROM);

            // The group and qingchunshequ sources skip the first render from intent data;
            // qingchunshequ renders later from its own contact.
            if (!INTENT_KEY_FROM_QINGCHUNSHEQU.equals(mFrom) && !INTENT_KEY_FROM_GROUP.equals(mFrom)) {
                refreshContactInfoView(false);
            }

            SuningLog.i(TAG, "_fun#initData:mFrom = " + mFrom);
            // 来源是qingchunshequ时，本地已有该联系人则直接进入会话并关闭本页面
            if (INTENT_KEY_FROM_QINGCHUNSHEQU.equals(mFrom)) {

                String userId = getIntent().getStringExtra(INTENT_KEY_VALUE_USER_ID);
                SuningLog.i(TAG, "_fun#initData:mFrom is qingchunshequ and userId =  " + userId);
                if (TextUtils.isEmpty(userId)) {
                    finish();
                }

                // 获取本地的contact数据
                ContactEntity qcContact = DataBaseManager.queryContactById(that, userId);
                SuningLog.i(TAG, "_fun#initData:mFrom is qingchunshequ and the contact =  " + qcContact);
                if (qcContact != null) {
                    SuningLog.i(TAG, "_fun#initData:mFrom is qingchunshequ and go mesage activity");
                    Intent intent = new Intent(mActivity, PointChatActivity.class);
                    intent.putExtra("comeFrompage", "contactPage");
                    intent.putExtra(INTENT_KEY_VALUE, qcContact);
                    // CLEAR_TOP is set on the chat intent, and this page then finishes, so back
                    // navigation doesn't return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startPluginActivity(intent);
                    finish();
                } else {
                    // 本地没有该联系人，插入一个新的联系人，并留在详情页
                    if (qcContact == null) {
                        SuningLog.i(TAG, "_fun#initData:mFrom is qingchunshequ and new conntact");
                        // The new local record holds only the app code and contactId, so the fetch
                        // below searches by contactId (type "1") and the handler fills in the
                        // rest.
                        mContact = new ContactEntity();
                        mContact.setAppCode(YunXinConfig.getInstance().getAppCode());
                        mContact.setContactId(userId);
                        DataBaseManager.insertContact(that, mContact);
                    } else {
                        mContact = qcContact;
                        SuningLog.i(TAG, "_fun#initData:mFrom is qingchunshequ and mContact 11  = " + mContact);
                    }
                    // 去更新联系人详情信息
                    SuningLog.i(TAG, "_fun#initData:mFrom is qingchunshequ and go update");
                    refreshContactInfoView(false);
                    updateContactInfo(mContact, false);
                }

            } else if (INTENT_KEY_FROM_RECOMMEND.equals(mFrom) || INTENT_KEY_FROM_PHONE.equals(mFrom)) {
                SuningLog.i(TAG, "_fun#initData:initData 33333 ");
                // 如果是从推荐联系人、手机好友过来的，需要更新联系人详情信息
                updateContactInfo(mContact, true);
            } else if (!INTENT_KEY_FROM_SEARCH.equals(mFrom)
                    && !INTENT_KEY_FROM_QRCODE.equals(mFrom)) {
                SuningLog.i(TAG, "_fun#initData:initData 222222 ");
                // 如果来源不是搜索、扫二维码的情况,更新详情信息
                updateContactInfo(mContact, false);
            }

        }
        SuningLog.i(TAG, "_fun#initData:initData end ");
    }

    @Override
    public void onResume() {
        SuningLog.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        SuningLog.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        SuningLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public String getStatisticsTitle() {
        // Page title string returned for statistics tracking.
        return "云信消息-联系人详情";
    }


    /**
     * 初始化页面相关的view
     */
    private void initView() {
        mActivity.setBackBtnOnClickListener(null);

        // 设置标题
        setPageTitle(mContext.getResources().getString(R.string.person_detail_msg));

        // 隐藏不需要的控件
        findViewById(R.id.navi_yi).setVisibility(View.GONE);
        findViewById(R.id.btn_right).setVisibility(View.GONE);

        mOldHeadImage = (ImageView) findViewById(R.id.img_head_old);
        mOldHeadImage.setOnClickListener(this);
        mNewHeadImage = (ImageView) findViewById(R.id.img_head_new);
        // Hidden at start; refreshContactInfoView decides which avatar view is shown.
        mNewHeadImage.setVisibility(View.GONE);
        mNewHeadImage.setOnClickListener(this);
        mNameView = (TextView) findViewById(R.id.name);
        mVerifyInfoView = (TextView) findViewById(R.id.verifyMsg);
        mEbuyNumView = (TextView) findViewById(R.id.ebuyNumber);
        mFromType = (RelativeLayout) findViewById(R.id.rel_fromtype);

        mResource = (TextView) findViewById(R.id.contactResource);
        mSignature = (TextView) findViewById(R.id.contactSignature);
        mReportLayout = (RelativeLayout) findViewById(R.id.report);
        mSetRemarksLayout = (RelativeLayout) findViewById(R.id.setRemarks);

        mMyCard = (RelativeLayout) findViewById(R.id.remycard);
        mMyCard.setOnClickListener(this);
        mSetRemarksLayout.setOnClickListener(this);
        mReportLayout.setOnClickListener(this);

        mVerifyBtn = (Button) findViewById(R.id.btn_verify);
        mVerifyBtn.setOnClickListener(this);
        mDeleteContactBtn = (TextView) findViewById(R.id.delete);
        mDeleteContactBtn.setOnClickListener(this);
        mSendMsgBtn = (Button) findViewById(R.id.btn_send);
        mSendMsgBtn.setOnClickListener(this);
        mAddBtn = (Button) findViewById(R.id.btn_add);
        mAddBtn.setOnClickListener(this);
        mRecommendLayout = (RelativeLayout) findViewById(R.id.recommend);
        mRecommendLayout.setOnClickListener(this);

        mSexView = (ImageView) findViewById(R.id.sex);
    }

    /**
     * 从服务端获取联系人信息
     *
     * @param contact
     */
    private void updateContactInfo(ContactEntity contact, boolean isFromPhone) {
        SuningLog.i(TAG, "_fun#updateContactInfo:contact = " + contact);
        if (contact == null) {
            SuningLog.w(TAG, "_fun#updateContactInfo:contact is null");
            return;
        }

        // The key is chosen by priority: contactId, then enContactId, then ebuyNumber, then the
        // phone search number for phone-book contacts. If none applies, both values stay empty
        // strings and are still posted.
        String searchKey = "";
        //查询的类型 1:根据contactId; 2:根据手机号码; 3:根据乾易号(非手机号码)
        String searchType = "";

        if (!TextUtils.isEmpty(contact.getContactId())) {
            // 有contactId，查询用contactid
            searchKey = contact.getContactId();
            // Ids are sent as they are; only the number-based keys below are encrypted.
            searchType = "1";
        } else if (!TextUtils.isEmpty(contact.getEnContactId())) {
            searchKey = contact.getEnContactId();
            // 没有contactid，有enContactId，查询用enContactId
            searchType = "1";
        } else if (!TextUtils.isEmpty(contact.getEbuyNumber())) {
            searchKey = contact.getEbuyNumber();
            // 没有contactid,没有enContactId，有乾易号，查询用加密后的乾易号
            try {
                // Type "2" when the number passes isMobileNO, otherwise "3". If either call
                // throws, searchKey keeps its last value and searchType keeps whatever was already
                // assigned, possibly "".
                searchType = StringUtils.isMobileNO(contact.getEbuyNumber()) ? "2" : "3";
                searchKey = AESOperator.getInstance().encrypt(searchKey);
            } catch (Exception e) {
            }
        } else if (contact.getIsInPhone() == 1) {
            // 如果来源于手机好友，使用手机好友的phoneSearchNumber作为查找参数
            searchKey = contact.getPhoneSearchNumber();
            try {
                searchType = StringUtils.isMobileNO(contact.getPhoneSearchNumber()) ? "2" : "3";
                searchKey = AESOperator.getInstance().encrypt(searchKey);
            } catch (Exception e) {
            }
        }

        SuningLog.i(TAG, "_fun#updateContactInfo searchKey = " + searchKey + ",searchType = " + searchType);
        // Without a network only a toast is shown; no loading view appears and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            mActivity.displayToast(mContext.getResources().getString(R.string.no_network));
        } else {
            // The loading view is hidden by the handler cases that call hideInnerLoadView.
            displayInnerLoadView();
            // The reply comes back through mHandler; the current session id from ConnectionManager
            // is sent with the key and type.
            new GetInfoByParProcessor(that, mHandler).post(searchKey, searchType, ConnectionManager.getInstance().getSessionId());
        }

    }

    @Override
    public void onClick(View v) {
        // Several views register this listener in initView, but only the send button is acted on;
        // clicks on the others do nothing here.
        int viewId = v.getId();
        if (viewId == R.id.btn_send) {//聊天
            Intent intent = new Intent(mActivity, PointChatActivity.class);
            intent.putExtra("comeFrompage", "contactPage");
            SuningLog.i(TAG, "send msg mContact=" + mContact);
            intent.putExtra(INTENT_KEY_VALUE, mContact);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startPluginActivity(intent);
            // Closes the detail page after opening chat, matching the qingchunshequ path in
            // initData.
            finish();
        }
    }

}
