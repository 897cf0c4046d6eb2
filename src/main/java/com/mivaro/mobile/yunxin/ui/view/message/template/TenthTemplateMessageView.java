/*
 * Shows a card-style template message parsed from JSON with Gson. The card has a title, an image,
 * main and sub text, up to five description lines, and two optional buttons. Any missing
 * prerequisite or unparsable content hides the whole view. Taps on the sub-content area and on
 * each button all go through handleClick. handleClick only acts on action types "1" and "2", and
 * it fires a tracking event before navigating.
 */
package com.mivaro.mobile.yunxin.ui.view.message.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.template.TenthTemplateEntitiy;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TenthTemplateMessageView extends BaseStateMessageView {

    private TextView mTitleTv;
    private TextView mMainContentTv;
    private TextView mSubContentTv;
    /**
     * Holds the five description TextViews in fixed order; findView fills it, and showMessage
     * indexes it directly from 0 to 4.
     */
    private List<TextView> mDescContentList;
    private ImageView mImage;
    private TextView mMainBtnTv;
    private TextView mSubBtnTv;
    private ConstraintLayout mSubSontentCl;


    public TenthTemplateMessageView(Context context) {
        this(context, null);
    }

    public TenthTemplateMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_tenth_template_view;
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleTv = findViewById(R.id.tv_title);
        mSubSontentCl = findViewById(R.id.cl_sub_content);
        mImage = findViewById(R.id.riv_image);
        mMainContentTv = findViewById(R.id.tv_main_content);
        mSubContentTv = findViewById(R.id.tv_sub_content);
        mDescContentList = new ArrayList<>();
        mDescContentList.add((TextView) findViewById(R.id.tv_one_desc_content));
        mDescContentList.add((TextView) findViewById(R.id.tv_two_desc_content));
        mDescContentList.add((TextView) findViewById(R.id.tv_three_desc_content));
        mDescContentList.add((TextView) findViewById(R.id.tv_four_desc_content));
        mDescContentList.add((TextView) findViewById(R.id.tv_five_desc_content));
        mSubBtnTv = findViewById(R.id.tv_sub_button);
        mMainBtnTv = findViewById(R.id.tv_main_button);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity curConversation, List<MsgEntity> mMessageList, int position) {
        super.showMessage(activity, message, curConversation, mMessageList, position);
        // The view is hidden rather than left half-filled when the parent did not set up the
        // activity, the message or the context.
        if (mActivity == null || mMessage == null || context == null) {
            setVisibility(View.GONE);
            return;
        }
        final String msgContent = mMessage.getMsgContent();
        if (TextUtils.isEmpty(msgContent)) {
            setVisibility(View.GONE);
            return;
        }
        TenthTemplateEntitiy entitiy = null;
        try {
            // Parse failures are swallowed on purpose, so entitiy stays null and the null check
            // below hides the view.
            entitiy = new Gson().fromJson(msgContent, TenthTemplateEntitiy.class);
        } catch (Exception e) {
        }
        if (entitiy == null) {
            setVisibility(View.GONE);
            return;
        }
        // Visibility is set back explicitly because an earlier call on this same view may have
        // hidden it.
        setVisibility(View.VISIBLE);

        mTitleTv.setText(entitiy.getTitle());
        String imageUrl, mainContent, subContent, actionType, action, actionParam;
        // Defaults are empty strings, but a map without a given key still yields null from get,
        // which then replaces the default.
        imageUrl = mainContent = subContent = actionType = action = actionParam = "";
        Map<String, String> content = entitiy.getContent();
        if (content != null && !content.isEmpty()) {
            imageUrl = content.get("imageUrl");
            mainContent = content.get("mainContent");
            subContent = content.get("subContent");
            actionType = content.get("actionType");
            action = content.get("action");
            actionParam = content.get("actionParam");
        }
        YXImageUtils.loadImageWithDefault(context, mImage, imageUrl, R.drawable.default_background_small);
        mMainContentTv.setText(mainContent);
        mSubContentTv.setText(subContent);
        // Copies are made into finals so the anonymous click listeners can capture them.
        final String finalActionType = actionType;
        final String finalAction = action;
        final String finalActionParam = actionParam;
        final TenthTemplateEntitiy finalTenthTemplateEntitiy = entitiy;
        mSubSontentCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick(finalActionType, finalAction, finalActionParam, finalTenthTemplateEntitiy.getPointCode());
            }
        });

        List<String> introduce = entitiy.getIntroduce();
        if (introduce != null && !introduce.isEmpty()) {
            int introduceCount = introduce.size();
            int viewCount = mDescContentList.size();
            // Loops over the views, not the data. With 2 introduce lines, views 0 and 1 show them,
            // and views 2 to 4 are hidden with empty text. Lines past the fifth are ignored.
            for (int i = 0; i < viewCount; i++) {
                String str = (i < introduceCount) ? introduce.get(i) : "";
                mDescContentList.get(i).setVisibility(i < introduceCount ? View.VISIBLE : View.GONE);
                mDescContentList.get(i).setText(str);
            }
        } else {
            ViewUtils.setViewsVisibility(View.GONE, mDescContentList.get(0), mDescContentList.get(1),
                    mDescContentList.get(2), mDescContentList.get(3), mDescContentList.get(4));
        }

        // Raw maps are used here, so values are cast to String or CharSequence, and a value of
        // another type would throw ClassCastException.
        final Map mainBtn = entitiy.getMainBtn();
        if (mainBtn != null && !mainBtn.isEmpty()) {
            mMainBtnTv.setVisibility(View.VISIBLE);
            mMainBtnTv.setText((CharSequence) mainBtn.get("text"));
            String status = (String) mainBtn.get("status");
            // Only status "0" or "1" enables the button; a missing or other status keeps it
            // visible but disabled.
            mMainBtnTv.setEnabled("0".equals(status) || "1".equals(status));
            mMainBtnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Button clicks pass no parameter, so type "2" opens the bare action URL with
                    // no query string.
                    handleClick((String) mainBtn.get("actionType"), (String) mainBtn.get("action"), null, finalTenthTemplateEntitiy.getPointCode());
                }
            });
        } else {
            mMainBtnTv.setVisibility(View.GONE);
        }

        final Map subBtn = entitiy.getSubBtn();
        if (subBtn != null && !subBtn.isEmpty()) {
            mSubBtnTv.setVisibility(View.VISIBLE);
            mSubBtnTv.setText((CharSequence) subBtn.get("text"));
            String status = (String) subBtn.get("status");
            mSubBtnTv.setEnabled("0".equals(status) || "1".equals(status));
            mSubBtnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick((String) subBtn.get("actionType"), (String) subBtn.get("action"), null, finalTenthTemplateEntitiy.getPointCode());
                }
            });
        } else {
            mSubBtnTv.setVisibility(View.GONE);
        }
    }

    /**
     * Type empty or "0" does nothing. Type "1" opens clickUrl as given. Type "2" appends "?" plus
     * the parameter when there is one; for example "page" and "id=5" give "page?id=5". Any other
     * type, or an empty URL, is ignored without a tracking event.
     */
    private void handleClick(String clickType, String clickUrl, String clickParambar, String pointCode) {
        if (TextUtils.isEmpty(clickType) || "0".equals(clickType)) {
            return;
        }
        if ("1".equals(clickType) && !TextUtils.isEmpty(clickUrl)) {
            doHindPoint(pointCode);
            ActivityJumpUtils.jumpPageRouter(mActivity, clickUrl);
            return;
        }
        if ("2".equals(clickType) && !TextUtils.isEmpty(clickUrl)) {
            doHindPoint(pointCode);
            ActivityJumpUtils.jumpPageRouter(mActivity, clickUrl + (TextUtils.isEmpty(clickParambar) ? "" : "?" + clickParambar));
            return;
        }
    }

    /**
     * Sends a "comclick" custom event whose field names and values are joined with "$@$". Page and
     * module values are fixed, the element value comes from pointCode, and no event is sent for an
     * empty code.
     */
    private void doHindPoint(String pointCode) {
        if (!TextUtils.isEmpty(pointCode)) {
            YunXinDepend.getInstance().setCustomEvent("comclick",
                    "pageid$@$modid$@$eleid$@$targeturl",
                    "14306$@$1430600$@$" + pointCode);
        }
    }

    @Override
    protected void showHeaderImageView(SuningBaseActivity activity, MsgEntity message) {
        // The header shows the conversation's contact image instead of a per-message sender image.
        if (mCurConversation != null && mHeaderView != null) {
            YXImageUtils.loadImageWithDefault(context, mHeaderView, mCurConversation.getContactUrl(), R.drawable.default_background_small);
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
}
