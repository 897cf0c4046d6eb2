/*
 * Renders a robot chat message whose template holds a title, a list of entries (rich text plus an
 * optional image) and a link. The five-argument showMessage reads the dialog from the message
 * entity and stores the title, entry list and link in fields. The no-argument showMessage then
 * draws only the first entry's text and image in the bubble and wires the "more" view. Tapping
 * "more" either opens a web view or shows a full-screen popup that lists every entry as margin
 * views, text views and width-fitted images. Text is turned into clickable spans, and a tapped
 * span forwards its event to the presenter and closes the popup if it is showing.
 */
package com.mivaro.mobile.yunxin.ui.view.message.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseRobotGuidanceMessageView;
import com.mivaro.mobile.yunxin.ui.view.textview.YXEllipsizeTextView;

import java.util.List;

/**
 * Chat bubble for robot rich-text templates; bubble and popup content both come from the fields
 * filled by showMessage.
 */
public class RobotRichTextMessageView extends BaseRobotGuidanceMessageView {


    private TextView mTitle;

    private View mMore;
    /**
     * Last bound template; the "more" click listener reads its template code when tapped, not when
     * bound.
     */
    private RobotMsgTemplate mRobotMsgTemplate;
    /**
     * Link for the "more" action, possibly wrapped in the configured rich-text page; an empty
     * value means the popup is used instead of a web view.
     */
    private String mUrl;
    /**
     * Popup, its root view and its two content views are inflated on first use and then reused;
     * each opening refills rtTitle and rtContent.
     */
    private PopupWindow mDetailPopupWindow;
    private View popupView;
    private LinearLayout rtContent;
    private TextView rtTitle;
    /**
     * Title spans and entry list from the dialog; both feed the bubble and the popup.
     */
    private List<RobotMsgTemplate.StrObj> mMsgTitle;
    private List<RobotMsgTemplate.RList> mMsgContent;
    private final String TAG = "RobotRichTextMessageView";

    public RobotRichTextMessageView(Context context) {
        this(context, null);
    }

    public RobotRichTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_rich_text_view;
    }

    /**
     * Bubble views for the first entry only; the remaining entries appear only in the popup.
     */
    private YXEllipsizeTextView contentText;
    private RoundImageView contentPicture;

    @Override
    protected void findView() {
        super.findView();
        mTitle = (TextView) findViewById(R.id.chat_title);
        mMore = findViewById(R.id.chat_after_sale_business_show_more);
        contentText = (YXEllipsizeTextView) findViewById(R.id.rich_text_content_text);
        contentPicture = (RoundImageView) findViewById(R.id.rich_text_content_img);
    }

    @Override
    public void showMessage(SuningBaseActivity mActivity, MsgEntity msgEntity, ConversationEntity conversation, List<MsgEntity> data, final int position) {
        super.showMessage(mActivity, msgEntity, conversation, data, position);
        // super.showMessage has already run, so base bubble parts are bound even when this early
        // return skips the rich-text part.
        if (msgEntity == null || context == null) {
            return;
        }
        mRobotMsgTemplate = msgEntity.getRobotMsgTemplate();
        if (mRobotMsgTemplate == null) {
            return;
        }
        RobotMsgTemplate.Dialog dialog = mRobotMsgTemplate.getDialog();
        if (dialog == null) {
            return;
        }
        mMsgTitle = dialog.getTitle();
        mMsgContent = dialog.getrList();
        mUrl = dialog.getUrl();
        // Outside the "SNYFB" app code, a non-empty link is passed as a query value to the
        // configured page, e.g. link L becomes "<page>?url=L"; in that app the raw link is kept.
        if (!TextUtils.isEmpty(mUrl) && !"SNYFB".equals(YunXinConfig.getInstance().getAppCode())) {
            mUrl =  YunxinChatConfig.getInstance(context).getNewRichTextUrl() + "?url=" + mUrl;
        }
        // With no entries, the click listener is removed and the text and picture are cleared, so
        // a reused view does not keep the previous message's content or action.
        if (mMsgContent == null || mMsgContent.size() == 0) {
            mMore.setOnClickListener(null);
            contentText.setText("");
            ViewUtils.setViewVisibility(contentPicture, View.GONE);
            return;
        }
        showMessage();
    }

    /**
     * Needs the fields set by the five-argument showMessage, and mMsgContent must hold at least
     * one entry because get(0) is read twice.
     */
    public void showMessage() {
        handlerNewRobotTextContent(mActivity, context, mMsgTitle, mTitle,mPresenter);

        handlerNewRobotTextContent(mActivity, context, mMsgContent.get(0).getContent(), contentText,mPresenter);

        final RobotMsgTemplate.ImgObj img = mMsgContent.get(0).getImg();
        if (img != null) {
            // Picture width is the window width minus 160dp, and height uses a 2.24 ratio; e.g. a
            // 1080px window at density 3 gives 1080 - 480 = 600px wide and (int)(600 / 2.24) =
            // 267px tall. The height only sizes the request URL; the view height is set from the
            // loaded bitmap.
            final int width = getWindowWidth() - DimenUtils.dip2px(context, 160);
            double height = width / 2.24;
            final String src = img.getSrc();
            if (TextUtils.isEmpty(src)) {
                ViewUtils.setViewVisibility(contentPicture, View.GONE);
            } else {
                ViewUtils.setViewVisibility(contentPicture, View.VISIBLE);
                final String realSrc;
                // Only sources containing "suning" get width and height parameters appended; any
                // other URL is loaded unchanged.
                if (src.contains("suning")) {
                    realSrc = YXImageUtils.appendImageUrl(src, width, (int) height, true, true, true);
                } else {
                    realSrc = src;
                }
                // The width is written to the shared params object before loading, so the callback
                // below can derive the height from it.
                final ViewGroup.LayoutParams mpOrigin = contentPicture.getLayoutParams();
                mpOrigin.width = width;
                contentPicture.setLayoutParams(mpOrigin);
                Meteor.with(context).loadImage(realSrc, LoadOptions.with(contentPicture, R.drawable.yx_ic_tenth_rich_template_image_default).callback(new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        Bitmap bitmap = imageInfo.getBitmap();
                        // Height keeps the bitmap's aspect ratio at the fixed width, e.g. width
                        // 600 and a 300x200 bitmap give 600 / 300 * 200 = 400; zero widths are
                        // skipped to avoid dividing by zero.
                        if (bitmap != null && bitmap.getWidth() > 0 && mpOrigin.width > 0) {
                            mpOrigin.height = (int) ((((double) mpOrigin.width) / bitmap.getWidth()) * bitmap.getHeight());
                            contentPicture.setLayoutParams(mpOrigin);
                            contentPicture.setImageBitmap(bitmap);
                        }
                    }
                }));
            }
        } else {
            ViewUtils.setViewVisibility(contentPicture, View.GONE);
        }
        // The listener is rebuilt on every bind and reads mUrl and mRobotMsgTemplate only when
        // tapped, so it uses the latest bound values.
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.hideKeyboard();
                }
                SuningLog.i(TAG, "mRobotMsgTemplate=" + mRobotMsgTemplate);
                // In the "SNYFB" app, templates other than 2001 and 2002 go straight to the web
                // view with mUrl as stored, without the empty check or presenter check below.
                if ("SNYFB".equals(YunXinConfig.getInstance().getAppCode())) {
                     if (!"2001".equals(mRobotMsgTemplate.getTemplateCode())&&!"2002".equals(mRobotMsgTemplate.getTemplateCode())) {
                         YunXinDepend.getInstance().goWebView(mUrl);
                         return;
                     }
                }

                // An empty link shows the popup with all entries; otherwise the web view opens
                // only when a presenter is attached.
                if (TextUtils.isEmpty(mUrl)) {
                    showDetailPopupWindow();
                } else {
                    if (mPresenter != null) {
                        YunXinDepend.getInstance().goWebView(mUrl);
                    }
                }

            }
        });


    }

    /**
     * Joins the non-empty StrObj texts into one spannable, turning "[br/]" into newlines; an entry
     * with a color or an event becomes a clickable span, and a null or empty list leaves the
     * view's text unchanged.
     */
    private void dealText(TextView textView, final List<RobotMsgTemplate.StrObj> strObjs) {
        if (strObjs != null && strObjs.size() > 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (final RobotMsgTemplate.StrObj strObj : strObjs) {
                if (TextUtils.isEmpty(strObj.getText())) {
                    continue;
                }
                SpannableString text = new SpannableString(strObj.getText().replace("[br/]", "\n"));
                if (!TextUtils.isEmpty(strObj.getColor()) || strObj.getEvent() != null) {
                    // LinkMovementMethod is what delivers taps to ClickableSpan; without it the
                    // spans are drawn but never clicked.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (mPresenter != null) {
                                mPresenter.doRobotClickEvent(strObj.getEvent(), strObj.getText());
                                if (mDetailPopupWindow != null && mDetailPopupWindow.isShowing()) {
                                    mDetailPopupWindow.dismiss();
                                }
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            final String color = strObj.getColor();
                            if (!TextUtils.isEmpty(color)) {
                                // An unparsable color string falls back to the default text grey
                                // and is logged instead of throwing; the underline is applied only
                                // when a color is given.
                                try {
                                    ds.setColor(Color.parseColor(color));
                                } catch (Exception e) {
                                    ds.setColor(ContextCompat.getColor(context, R.color.yx_color_444444));
                                    SuningLog.e(TAG, "fun#handlerNewRobotTextContent: Exception unknown color : " + color);
                                }
                                ds.setUnderlineText(true);
                            }
                        }
                    }, 0, strObj.getText().length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (!TextUtils.isEmpty(text)) {
                    spannableStringBuilder.append(text);
                }
            }
            textView.setText(spannableStringBuilder);
        }
    }

    /**
     * Each entry starts with a margin view; its image gets a margin of its own and is added only
     * when it has a non-empty source.
     */
    private void addItem(ViewGroup parent, final List<RobotMsgTemplate.StrObj> strObjs, final RobotMsgTemplate.ImgObj img) {
        addMarginViewToContent(parent);
        if (strObjs != null && strObjs.size() > 0) {
            addTextviewToContent(parent, strObjs);
        }
        if (img != null && !TextUtils.isEmpty(img.getSrc())) {
            addMarginViewToContent(parent);
            addImageViewToContent(parent, img.getSrc());
        }
    }

    private void addTextviewToContent(ViewGroup content, final List<RobotMsgTemplate.StrObj> strObjs) {
        if (strObjs == null || strObjs.size() == 0 || context == null) {
            return;
        }
        // Popup text items are styled in code: grey, 16sp, line spacing 1.2 times.
        TextView richTextItem = new TextView(context);
        richTextItem.setTextColor(ContextCompat.getColor(context, R.color.yx_color_444444));
        richTextItem.setTextSize(16f);
        richTextItem.setLineSpacing(0f, 1.2f);
        content.addView(richTextItem);
        handlerNewRobotTextContent(mActivity,context,strObjs,richTextItem,mPresenter);
    }

    private void addMarginViewToContent(ViewGroup content) {
        View view = new View(context);
        // addView is called before getLayoutParams because ViewGroup assigns default params on
        // addView; before that the params would be null.
        content.addView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The gap height is 20 raw pixels, not dp, so its size on screen depends on display
        // density.
        layoutParams.height = 20;
        view.setLayoutParams(layoutParams);
    }

    private void addImageViewToContent(ViewGroup content, String src) {
        final RoundImageView contentIv = new RoundImageView(context);
        contentIv.setType(1);
        contentIv.setBorderRadius(8);
        content.addView(contentIv);
        // Popup images span the window width minus 30dp; the request asks for that width with
        // height 0, and the callback sets the height from the bitmap's aspect ratio as in the
        // bubble.
        int width = getWindowWidth() - DimenUtils.dip2px(context, 30);
        final ViewGroup.LayoutParams mpOrigin = contentIv.getLayoutParams();
        mpOrigin.width = width;
        contentIv.setLayoutParams(mpOrigin);
        final String realSrc = YXImageUtils.appendImageUrl(src, width, 0, false, false);
        Meteor.with(context).loadImage(realSrc, LoadOptions.with(contentIv, R.drawable.default_background_band_edge_small).callback(new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                Bitmap bitmap = imageInfo.getBitmap();
                if (bitmap != null && bitmap.getWidth() > 0 && mpOrigin.width > 0) {
                    mpOrigin.height = (int) ((((double) mpOrigin.width) / bitmap.getWidth()) * bitmap.getHeight());
                    contentIv.setLayoutParams(mpOrigin);
                    contentIv.setImageBitmap(bitmap);
                }
            }
        }));
    }

    /**
     * Uses mActivity's default display, so mActivity must be non-null whenever images are laid
     * out.
     */
    private int getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private void showDetailPopupWindow() {
        // Built only once; later calls skip to refilling and showing the existing popup.
        if (mDetailPopupWindow == null || popupView == null) {
            popupView = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_rich_text_detail, null);
            rtContent = (LinearLayout) popupView.findViewById(R.id.rt_content);
            rtTitle = (TextView) popupView.findViewById(R.id.rt_title);
            final View outArea = popupView.findViewById(R.id.out_area);
            popupView.findViewById(R.id.ll_closs).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.dismissPopupWindow(mDetailPopupWindow);
                }
            });
            mDetailPopupWindow = new PopupWindow(popupView,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // A background drawable is set so that, together with outside-touchable, touches
            // outside the content can dismiss the popup.
            mDetailPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mDetailPopupWindow.setFocusable(true);
            mDetailPopupWindow.setOutsideTouchable(true); // 设置点击窗口外边窗口消失
            // Undoes the 0.6 dimming set when showing, whichever way the popup is closed: close
            // button, out area, outside touch or span click.
            mDetailPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    ViewUtils.setBackgroundAlpha(context, 1f);
                }
            });
            outArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.dismissPopupWindow(mDetailPopupWindow);
                }
            });

        }
        // Refilled on each opening so the popup shows the data of the message most recently bound.
        if (mDetailPopupWindow != null && popupView != null) {
            handlerNewRobotTextContent(mActivity, context, mMsgTitle, rtTitle,mPresenter);
            initRtConent(rtContent);
        }
        // The popup is not shown over a finishing activity; the background is dimmed only when it
        // is about to appear.
        if (mDetailPopupWindow != null && context != null && mActivity != null && !mActivity.isFinishing()) {
            ViewUtils.setBackgroundAlpha(context, 0.6f);
            mDetailPopupWindow.showAtLocation(popupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        }
    }

    private void initRtConent(LinearLayout rtContent) {
        // Clearing first keeps repeated openings from stacking duplicate entries.
        rtContent.removeAllViews();
        for (RobotMsgTemplate.RList rList : mMsgContent) {
            addItem(rtContent, rList.getContent(), rList.getImg());
        }
    }

    /**
     * Always shows the robot icon; the message entity is not consulted.
     */
    @Override
    protected void showHeaderImageView(SuningBaseActivity mActivity, MsgEntity msgEntity) {
        if (mHeaderView != null) {
            mHeaderView.setImageResource(R.drawable.ic_conversation_robot);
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


    /**
     * Converts robot StrObj items to template-2 items, builds the styled text through StringUtils
     * and sets it on the given view; a null activity, context or view, or a null or empty list, is
     * logged and leaves the view untouched.
     */
    public void handlerNewRobotTextContent(final SuningBaseActivity activity,
                                            final Context context,
                                            List<RobotMsgTemplate.StrObj> strObj,
                                            final TextView textView,
                                            final YXChatPresenter mPresenter
                                            ) {
        SuningLog.i(TAG, "fun#handlerNewRobotTextContent");
        if (activity == null
                || context == null
                || textView == null
                || strObj == null
                || strObj.size() == 0
                ) {
            SuningLog.e(TAG, "fun#handlerNewRobotTextContent: params is empty");
            return;
        }
        List<Template2MsgEntity.StrObj> oobList = Template2MsgHelper.robotMsgToMsgTemplate2(strObj);
        CharSequence chatSpanned = StringUtils.getContentByMsgEntity(activity, oobList, new StringUtils.SpannableClickListener() {
            @Override
            public void onClick(Template2MsgEntity.StrObj strObj) {
                // the view's own presenter gates the click; the passed-in presenter handles it
                if (RobotRichTextMessageView.this.mPresenter != null ) {

                    mPresenter.doRobotClickEvent(strObj.getEvent(),strObj.getText());

                    if (mDetailPopupWindow != null && mDetailPopupWindow.isShowing()) {
                        mDetailPopupWindow.dismiss();
                    }

                }
            }
        });
        ViewUtils.setViewText(textView, chatSpanned);
        // Set after the text so that clickable spans built by StringUtils receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
