/*
 * Renders an appointment card from a template message for both sides of the chat. showMessage
 * decodes the message through TemplateMsgHelper, then fills the title, one TextView row per
 * description entry and the first button. It uses getText to turn each styled fragment into a span
 * and parseColor to read color strings. findView must run first to supply the three views written
 * here, and the button hands its event to the presenter's appoint call.
 */
package com.mivaro.mobile.yunxin.ui.view.message.appointcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity.ButtonObj;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity.ContentObj;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity.StringObj;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity.TextObj;
import com.mivaro.mobile.yunxin.ui.service.helper.TemplateMsgHelper;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;

public abstract class BaseAppointCardMessageView extends BaseStateMessageView {

    private static final String TAG = "BaseAppointCardMessageView";
    private TextView mTitle;
    private LinearLayout mTextContent;
    private TextView mExamineBtn;

    public BaseAppointCardMessageView(Context context) {
        this(context, null);
    }

    public BaseAppointCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitle = (TextView) findViewById(R.id.appoint_title);
        mTextContent = (LinearLayout) findViewById(R.id.text_content);
        mExamineBtn = (TextView) findViewById(R.id.appoint_btn);
    }

    @Override
    public void showMessage(SuningBaseActivity chatActivity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> msgEntityList, int position) {
        super.showMessage(chatActivity, msgEntity, conversationEntity, msgEntityList, position);
        // A missing message, context, template or customer content ends binding before any view
        // changes.
        if (msgEntity == null || context == null) {
            return;
        }
        TemplateMsgEntity templateMsgEntity = TemplateMsgHelper.decodeTemplateFromMsgEntity(msgEntity);

        if (templateMsgEntity == null) {
            return;
        }

        ContentObj contentObj = templateMsgEntity.getCustomerContent();
        if (contentObj == null) {
            return;
        }

        List<TextObj> textObjList = contentObj.getDescription();
        // The title and description rows are set only when the description list is non-empty, and
        // the title uses only the first fragment of the title text.
        if (textObjList != null && textObjList.size() > 0) {
            TextObj titleObj = contentObj.getTitle();
            if (titleObj != null) {
                List<StringObj> stringObjList = titleObj.getText();
                if (stringObjList != null && stringObjList.size() > 0) {
                    StringObj stringObj = stringObjList.get(0);
                    mTitle.setText(getText(stringObj));
                }
            }
            // Clearing the container first stops rows from an earlier showMessage call on this
            // view from piling up.
            mTextContent.removeAllViews();
            int length = textObjList.size();
            for (int i = 0; i < length; i++) {
                TextObj textObj = textObjList.get(i);
                // Each description entry gets its own TextView even when it has no usable
                // fragments, and such an entry then shows as an empty row. Fragments are appended
                // in order, and null or empty ones are skipped.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                if (textObj != null && textObj.getText() != null && textObj.getText().size() > 0) {

                    for (StringObj stringObj : textObj.getText()) {
                        SpannableString spannableString = getText(stringObj);
                        if (!TextUtils.isEmpty(spannableString)) {
                            spannableStringBuilder.append(spannableString);
                        }
                    }
                }
                TextView childTextView = new TextView(context);
                childTextView.setTextColor(ContextCompat.getColor(context, R.color.yx_color_222222));
                // Plain setTextSize takes scaled pixels, so rows default to 14sp, and fragment
                // sizes from getText override it.
                childTextView.setTextSize(14);
                childTextView.setText(spannableStringBuilder);
                mTextContent.addView(childTextView);
            }
        }

        // Only the first button is used. Its color string passes through parseColor, and a tap
        // calls appoint only when the presenter and the button's event both exist.
        if (contentObj != null && contentObj.getButtons() != null && !contentObj.getButtons().isEmpty()
                && contentObj.getButtons().get(0) != null) {
            final ButtonObj buttonObj = contentObj.getButtons().get(0);
            mExamineBtn.setText(buttonObj.getText());
            mExamineBtn.setTextColor(parseColor(buttonObj.getColor()));
            mExamineBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null && buttonObj.getEvent() != null) {
                        mPresenter.appoint(buttonObj.getEvent());
                    }
                }
            });
        }
    }


    /**
     * Returns null for a null fragment, and otherwise a span over the whole text for each style
     * that is present. Size is read as dip because the second AbsoluteSizeSpan argument is true,
     * so "16" gives 16dp. The bold flag applies bold for any non-empty value, whatever it says.
     */
    private SpannableString getText(TemplateMsgEntity.StringObj stringObj) {

        if (stringObj == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(stringObj.getText());
        //设置size
        if (!TextUtils.isEmpty(stringObj.getSize())) {
            try {
                spannableString.setSpan(new AbsoluteSizeSpan(Integer.valueOf(stringObj.getSize()), true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } catch (NumberFormatException e) {
                // An unparsable size keeps the default text size.
            }
        }
        //设置color
        if (!TextUtils.isEmpty(stringObj.getColor())) {
            spannableString.setSpan(new ForegroundColorSpan(parseColor(stringObj.getColor())), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        //设置加粗
        if (!TextUtils.isEmpty(stringObj.getBold())) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }


    /**
     * Adds a missing leading hash before parsing, so "FF6600" becomes "#FF6600". An empty or
     * unparsable value falls back to #333333 instead of throwing.
     */
    private int parseColor(String color) {
        try {
            if (TextUtils.isEmpty(color)) {
                return Color.parseColor("#333333");
            } else {
                if (!color.startsWith("#")) {
                    color = "#" + color;
                }
                return Color.parseColor(color);
            }
        } catch (Exception e) {
            return Color.parseColor("#333333");
        }
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }
}
