/*
 * Renders a server-side message whose content is a template dialog JSON as a text view with
 * clickable spans. The inherited showMessage sets mMessage first, and findView must already have
 * bound mText. The content is decoded with Template2MsgHelper and turned into a spannable by
 * StringUtils. Each span click is routed through the listener below, which only acts on "url"
 * events and opens the home page forwarder.
 */
package com.mivaro.mobile.yunxin.ui.view.message.tansferselfsupport;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;

import java.util.List;

/**
 * Abstract base: subclasses provide the layout, which must contain an item_text view.
 */
public abstract class BaseClickableTextMessageView extends BaseHeaderMessageView {

    private TextView mText;

    public BaseClickableTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mText = findViewById(R.id.item_text);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity curConversation, List<MsgEntity> mMessageList, int position) {
        super.showMessage(activity, message, curConversation, mMessageList, position);
        // The parent may leave mMessage null; nothing is drawn then, and mText keeps whatever text
        // it had before.
        if (mMessage == null) {
            return;
        }
        // A null result, such as from content that cannot be decoded, also leaves the previous
        // text in place.
        Template2MsgEntity.Dialog dialog = Template2MsgHelper.decodeTemplateDialogFromJsonStr(mMessage.getMsgContent());
        if (dialog == null) {
            return;
        }
        SpannableStringBuilder spannable = StringUtils.getContentByMsgEntity(dialog.getContent(), new StringUtils.SpannableClickListener() {
            @Override
            public void onClick(Template2MsgEntity.StrObj strObj) {
                // Span clicks need an event and a live activity; events with any type other than
                // "url" are ignored.
                if (strObj != null && strObj.getEvent() != null) {
                    if (mActivity != null && mActivity.that != null) {
                        if ("url".equals(strObj.getEvent().getType())) {
                            String url = strObj.getEvent().getUrl();
                            // For transfer-self-support messages, the company id and source are
                            // appended with "$$" separators, and missing parts become empty. For
                            // example, url "u", company "C" and an empty from give "u$$C$$".
                            if (mMessage.isTransferSelfSupportMsg()) {
                                url += "$$" + (TextUtils.isEmpty(strObj.getCompanyId()) ? "" : strObj.getCompanyId()) + "$$" + (!TextUtils.isEmpty(strObj.getFrom()) ? strObj.getFrom() : "");
                            }
                            PageForwarder.forwardToHome(mActivity.that, url);
                        }
                    }
                }
            }
        });
        ViewUtils.setViewText(mText, spannable);
        // LinkMovementMethod is what lets the TextView dispatch taps to the clickable spans;
        // without it the spans render but never fire.
        mText.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
