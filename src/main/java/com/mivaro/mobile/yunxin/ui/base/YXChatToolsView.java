/*
 * The bottom input bar of the chat screen: the constructor inflates the layout, and init must then
 * look up the child views and wire the click, touch and text listeners. initData supplies the
 * InputMethodManager, initGifViewPager builds the emoji panel, and setInputManagerUitls supplies
 * the keyboard-hide callbacks. Button clicks, grid item clicks and finished recordings all go to
 * one IChatBottomViewListener set by setListener. The host then drives mode changes back through
 * setModeVoice, setModeKeyboard, showEmoji, controlGifInputBottomView and the hide methods.
 * Voice-versus-keyboard state is split between the persisted chat voice mode preference and the
 * isVoiceModeAndShowKeyword and isShowVoiceStartUI flags.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.helper.GifExpressionViewMgr;
import com.mivaro.mobile.yunxin.ui.helper.MoreChatItemViewMgr;
import com.mivaro.mobile.yunxin.ui.helper.media.VoiceRecorder;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.helper.text.ChatTextWatcher;
import com.mivaro.mobile.yunxin.ui.helper.text.SmartAssociationWatcher;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.view.textview.AtEditText;

/**
 * 聊天页底部按钮的集合
 */
public class YXChatToolsView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, YXChatRecordVoiceView.RecordListener {

    /**
     * Message input box; its trimmed text decides whether the send button is shown when the bar
     * leaves voice mode.
     */
    private AtEditText mEditTextContent;
    protected ImageButton mToolsBtn;
    /**
     * 表情按钮
     */
    protected ImageButton mExpressionButton;
    /**
     * 按住说话
     */
    protected LinearLayout mPressToSpeak;
    /**
     * 语音
     */
    protected ImageView mVoice;

    protected TextView mTvPressToSpeak;
    /**
     * Hold-to-talk recording view; this class is its RecordListener, so it receives the prompt
     * text and each finished recording.
     */
    private YXChatRecordVoiceView mPressToSpeakLL;

    /* 语音识别是否开启状态 */
    private boolean isUseRecognizeVoice = false;
    /* 转为语音界面的入口 */
    private TextView mGoToVoice;

    /**
     * More操作的按钮
     */
    protected MoreChatItemViewMgr mMoreChatItemMgr;
    /**
     * 发送按钮
     */
    protected TextView mBtnSend;
    /**
     * 键盘布局
     */
    protected LinearLayout mEditLayout;
    /**
     * 底部输入布局
     */
    protected LinearLayout mEditSurface;
    /**
     * 语音模式下是否显示了键盘图标
     */
    protected boolean isVoiceModeAndShowKeyword;
    /**
     * 是否显示了开始说话界面
     */
    private boolean isShowVoiceStartUI = false;

    protected LinearLayout mSendMessageLL;

    /**
     * 输入内容监听
     */
    protected SmartAssociationWatcher chatTextWatcher;

    /* 表情窗口根布局 */
    protected GifExpressionViewMgr mGifExpressionView;

    /**
     * Set only by initData; while it is null, controlGifInputBottomView returns without doing
     * anything.
     */
    protected InputMethodManager mInputMethodManager;
    /**
     * Supplied by setInputManagerUitls and used to defer showing a panel until the soft keyboard
     * has hidden; if it is null and the keyboard is up, the panel is not shown.
     */
    private InputManagerUtils mInputManagerUtils;
    private IChatBottomViewListener mHandleListener;
    private Context mContext;
    /**
     * Receives onScrollToBottom when a finger goes down on the input box, and is also handed to
     * the more-items manager.
     */
    private MoreChatItemViewMgr.ChatItemShowListener mChatItemShowListener;
    private SmartAssociationWatcher.OnAssociationInputListener mAssociationListener;

    public YXChatToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once, so the choice between speech recognition and hold-to-talk recording is fixed
        // for the life of this view.
        isUseRecognizeVoice = YxSwitchManager.getInstance().getNeedUseRecognizeVoiceSwitch(context);
        SuningLog.i("YXChatToolsView", "isUseRecognizeVoice=" + isUseRecognizeVoice);
        // The layout is attached here, but the child views are looked up in init, so every view
        // field stays null until init runs.
        inflate(context, R.layout.item_chat_bottom_tools, this);
    }

    /**
     * Must run before the other methods, since nearly all of them dereference these fields; the
     * context must be a SuningBaseActivity because the rotation animations cast it to one.
     */
    public void init(Context context) {
        mContext = context;

        mEditTextContent = ((AtEditText) findViewById(R.id.et_sendmessage));
        mEditTextContent.clearFocus();

        // 转为语音按钮
        mGoToVoice = (TextView) findViewById(R.id.go_to_voice_ui);

        // 工具按钮
        mToolsBtn = ((ImageButton) findViewById(R.id.quick_ask_image));
        mToolsBtn.setOnClickListener(this);
        // 先显示静态图标，延迟后再播放初始旋转动画
        mToolsBtn.setBackgroundResource(R.drawable.show_tools);
        // Posts an empty message that mHandler handles after 500 ms, whatever its code: it plays
        // the initial rotation and then swaps in the final "more" icon.
        mHandler.sendEmptyMessageDelayed(0, 500);

        // 发送按钮
        mBtnSend = (TextView) findViewById(R.id.send_btn);
        mBtnSend.setOnClickListener(this);
        // Send starts disabled; the text watcher built below is handed this button.
        mBtnSend.setEnabled(false);

        // 输入按钮的布局
        mEditSurface = (LinearLayout) findViewById(R.id.ll_input_surface);

        // 编辑区域的布局
        mEditLayout = (LinearLayout) findViewById(R.id.ll_anniu);

        mSendMessageLL = (LinearLayout) findViewById(R.id.ll_et_sendmessage);
        mSendMessageLL.setOnClickListener(this);

        // The listener returns false, so the input box still handles the touch itself as usual.
        mEditTextContent.setOnTouchListener(new OnEditTouchListener());

        // The watcher is only created here; it is attached to the input box in
        // setAssociationListener, and only when that call passes a non-null listener, so typing
        // callbacks depend on that call.
        chatTextWatcher = new SmartAssociationWatcher(mEditTextContent, mBtnSend);
        chatTextWatcher.setInputListener(new ChatTextWatcher.OnTextInputListener() {
            @Override
            public void onTextInput(String text) {
                if (mHandleListener != null) {
                    // Forwards the current text to the host as an "is typing" message.
                    mHandleListener.sendInputingMsg(text);
                }
            }
        });

        mExpressionButton = (ImageButton) findViewById(R.id.expression_btn);
        mExpressionButton.setOnClickListener(this);

        mMoreChatItemMgr = new MoreChatItemViewMgr(this);
        // The same config switch controls the video item here and the visibility of the voice
        // button below.
        mMoreChatItemMgr.setNeedVideo(YunXinSwitch.getConfigVideoVoiceSwitch(mContext));
        mMoreChatItemMgr.setNeedCoupon(YunxinPreferenceUtil.getYxCouponSwitchs(context));
        mMoreChatItemMgr.setOnItemClickListener(this);

        mVoice = (ImageView) findViewById(R.id.btn_voice);
        mVoice.setOnClickListener(this);
        mVoice.setVisibility(YunXinSwitch.getConfigVideoVoiceSwitch(mContext) ? View.VISIBLE : View.GONE);

        //按住说话按钮
        mPressToSpeak = (LinearLayout) findViewById(R.id.btn_press_to_speak);
        mTvPressToSpeak = (TextView) findViewById(R.id.tv_press_to_speak);
        mPressToSpeakLL = (YXChatRecordVoiceView) findViewById(R.id.chat_tools_record_ll);
        mPressToSpeakLL.setRecordListener(this);
    }

    /**
     * Without a non-null activity and activity.that, the input method manager stays null and the
     * panel switching in controlGifInputBottomView is disabled.
     */
    public void initData(SuningBaseActivity activity) {
        if (activity != null && activity.that != null) {
            mInputMethodManager = (InputMethodManager) activity.that.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * This is the only place the emoji panel manager is created; showEmoji dereferences it without
     * a null check, so this must run first.
     */
    protected void initGifViewPager(Activity activity) {
        if (activity != null) {
            mGifExpressionView = new GifExpressionViewMgr(activity, this, mEditTextContent);
        }
    }

    /**
     * isShowGif shows the emoji panel and turns the emoji button into a keyboard icon, or else
     * hides the panel. isNeedShowChatItem shows the "more" panel, or else dismisses it. isOnStop
     * tears everything down instead of only hiding the keyboard. For example, showEmoji passes
     * (true, false, false): the emoji panel opens, the more panel is dismissed and the keyboard is
     * hidden.
     */
    public void controlGifInputBottomView(boolean isShowGif, boolean isOnStop, final boolean isNeedShowChatItem) {
        if (mInputMethodManager == null || mContext == null || mMoreChatItemMgr == null) {
            return;
        }
        if (isShowGif) {
            mEditTextContent.requestFocus();
            // Hides the keyboard before the panel opens, so the two do not stack.
            mInputMethodManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
            mExpressionButton.setBackgroundResource(R.drawable.bg_chat_tools_keyword);
            if (mGifExpressionView != null) {
                // If the keyboard is already down, the panel shows at once; otherwise it waits for
                // the keyboard-hide callback, so it appears only after the keyboard has gone.
                if (!InputManagerUtils.isInputMethodShow()) {
                    mGifExpressionView.showGifView();
                } else {
                    if (mInputManagerUtils != null) {
                        mInputManagerUtils.registerInputMethodListener(new InputManagerUtils.IInputMethodListener() {

                            @Override
                            public void hide() {
                                mGifExpressionView.showGifView();
                            }
                        });
                    }
                }
            }
        } else {
            mExpressionButton.setBackgroundResource(R.drawable.bg_chat_tools_emoji);
            if (mGifExpressionView != null) {
                mGifExpressionView.hideGifView();
            }
        }

        if (isNeedShowChatItem) {
            // Rotates the tools button as the more panel opens; the cast requires mContext to be a
            // SuningBaseActivity.
            mToolsBtn.startAnimation(AnimationUtils.loadAnimation(((SuningBaseActivity) mContext).that, R.anim.chat_tools_rotate));
            mEditTextContent.requestFocus();
            // Uses the same deferral as the emoji panel: show now if the keyboard is hidden,
            // otherwise hide the keyboard and show the panel from the hide callback.
            if (!InputManagerUtils.isInputMethodShow()) {
                mMoreChatItemMgr.show(true);
                if (mMoreChatItemMgr.getAdapter() != null) {
                    mMoreChatItemMgr.getAdapter().notifyDataSetChanged();
                }
            } else {
                mInputMethodManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
                if (mInputManagerUtils != null) {
                    mInputManagerUtils.registerInputMethodListener(new InputManagerUtils.IInputMethodListener() {

                        @Override
                        public void hide() {
                            mMoreChatItemMgr.show(true);
                            if (mMoreChatItemMgr.getAdapter() != null) {
                                mMoreChatItemMgr.getAdapter().notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
            mToolsBtn.setBackgroundResource(R.drawable.close_tools);
        } else {
            mMoreChatItemMgr.toolsDismiss();
        }

        // The normal path only hides the keyboard; the onStop path also dismisses the more panel,
        // closes recording and drops the pending keyboard callback.
        if (!isOnStop) {
            mInputMethodManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
        } else {
            hideVoiceAndUnRegisterInput();

        }
    }

    /**
     * Unregistering the input method listener stops a deferred panel from appearing after the
     * screen is stopped.
     */
    public void hideVoiceAndUnRegisterInput() {
        if (mMoreChatItemMgr != null) {
            mMoreChatItemMgr.dismiss();
        }
        dismissRecordVoice();
        if (mInputManagerUtils != null) {
            mInputManagerUtils.unRegisterInputMethodListener();
        }

    }

    // 单独点击表情图标切换
    public boolean showEmoji(boolean isVoiceMode) {
        // In voice mode, the bar first switches to keyboard mode without raising the keyboard and
        // closes recording; since the local flag is then cleared, the method returns false for
        // either input.
        if (isVoiceMode) {// 语音
            setModeKeyboard(false);
            isVoiceMode = false;
            dismissRecordVoice();
        }

        // isGone and isVisible are checked separately; if the panel is in neither state, nothing
        // happens.
        if (mGifExpressionView.isGone()) { // 表情和其他菜单都是隐藏的
            mEditTextContent.requestFocus();
            controlGifInputBottomView(true, false, false);
        } else if (mGifExpressionView.isVisible()) {// 表情图标现实出来, 键盘隐藏
            // A second tap while the emoji panel is up returns to typing: it clears the persisted
            // voice mode, resets the voice icon, hides the panel and then brings the keyboard up.
            YunxinPreferenceUtil.setChatVoiceMode(mContext, false);
            isVoiceModeAndShowKeyword = false;
            showVoiceIcon();
            mEditTextContent.requestFocus();

            controlGifInputBottomView(false, false, false);
            if (mInputMethodManager != null && mInputMethodManager.isActive()) {
                // 切换键盘的显示状态
                mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        return isVoiceMode;
    }

    /**
     * With recognition, the text row stays visible and hold-to-talk stays hidden; without it, the
     * text row and the send button are hidden and hold-to-talk is shown.
     */
    public void setModeVoice() {
        hideKeyboard();
        showVoiceIcon();
        if (isUseRecognizeVoice) {
            mSendMessageLL.setVisibility(View.VISIBLE);
            mPressToSpeak.setVisibility(View.GONE);
        } else {
            mSendMessageLL.setVisibility(View.GONE);
            mBtnSend.setVisibility(View.GONE);
            mPressToSpeak.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Differs from hideFromVoiceModeNoCursor only at the end: dismissRecordVoice also makes the
     * cursor visible again, while the other only closes the recorder.
     */
    public void hideFromVoiceMode(boolean isShowVoiceStartUI) {
        hideKeyboard();
        mSendMessageLL.setVisibility(View.VISIBLE);
        showVoiceStartUI(isShowVoiceStartUI);
        // While the start-voice entry is shown, send stays hidden; otherwise send shows only for
        // non-blank text, so "  " trims to empty and hides it.
        if (isShowVoiceStartUI) {
            mBtnSend.setVisibility(GONE);
        } else {
            if (TextUtils.isEmpty(mEditTextContent.getText().toString().trim())) {
                mBtnSend.setVisibility(GONE);
            } else {
                mBtnSend.setVisibility(VISIBLE);
            }
        }
        mPressToSpeak.setVisibility(View.GONE);
        dismissRecordVoice();
    }

    public void hideFromVoiceModeNoCursor(boolean isShowVoiceStartUI) {
        hideKeyboard();
        mSendMessageLL.setVisibility(View.VISIBLE);
        showVoiceStartUI(isShowVoiceStartUI);
        if (isShowVoiceStartUI) {
            mBtnSend.setVisibility(GONE);
        } else {
            if (TextUtils.isEmpty(mEditTextContent.getText().toString().trim())) {
                mBtnSend.setVisibility(GONE);
            } else {
                mBtnSend.setVisibility(VISIBLE);
            }
        }
        mPressToSpeak.setVisibility(View.GONE);
        mPressToSpeakLL.closeVoice();
    }

    public void hideKeyboard() {
        if (mInputMethodManager != null && mEditTextContent != null) {
            // The window token is null while the view is detached; hiding is skipped then.
            IBinder binder = mEditTextContent.getWindowToken();
            if (binder != null) {
                mInputMethodManager.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

    /**
     * Always leaves voice mode first. With isShowKeyboard true and the manager active, it toggles
     * the keyboard; otherwise it hides it. With recognition on and the keyboard requested, the
     * cursor moves to the end of the text, so "hello" gives selection 5.
     */
    public void setModeKeyboard(boolean isShowKeyboard) {
        hideVoiceMode(); // 隐藏所有语音的相关操作


        if (mInputMethodManager != null) {
            if (mInputMethodManager.isActive() && isShowKeyboard) { // 显示键盘
                mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                mInputMethodManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
            }
        }
        if (isUseRecognizeVoice && isShowKeyboard) {
            CharSequence text = mEditTextContent.getText();
            int textLen = 0;
            if (text != null) {
                textLen = text.length();
            }
            mEditTextContent.setSelection(textLen);
          }
    }

    public void hideVoiceMode() {
        // Shows the voice icon and recomputes isVoiceModeAndShowKeyword from the preference.
        showVoiceIcon(true);
        // Focus is re-enabled and requested so the keyboard can attach to the input box again.
        mEditTextContent.setFocusable(true);
        mEditTextContent.setFocusableInTouchMode(true);
        mEditTextContent.requestFocus();

        mSendMessageLL.setVisibility(View.VISIBLE);
        mPressToSpeak.setVisibility(View.GONE);

        if (TextUtils.isEmpty(mEditTextContent.getText().toString().trim())) {
            mBtnSend.setVisibility(GONE);
        } else {
            mBtnSend.setVisibility(VISIBLE);
        }

    }

    /**
     * Clears the keyword flag and refreshes the icon from the preference, then swaps the input box
     * for the go-to-voice entry (isShow true) or back.
     */
    public void showVoiceStartUI(boolean isShow) {
        isVoiceModeAndShowKeyword = false;
        isShowVoiceStartUI = isShow;
        showVoiceIcon();

        if (isShow) {
            ViewUtils.setViewVisibility(mEditTextContent, View.GONE);
            ViewUtils.setViewVisibility(mGoToVoice, View.VISIBLE);

        } else {
            ViewUtils.setViewVisibility(mEditTextContent, View.VISIBLE);
            ViewUtils.setViewVisibility(mGoToVoice, View.GONE);
         }
    }

    public void setInputManagerUitls(InputManagerUtils inputManagerUtils) {
        this.mInputManagerUtils = inputManagerUtils;
    }

    @Override
    public void onClick(View view) {
        // Every click is ignored until setListener has supplied a host.
        if (mHandleListener == null) {
            return;
        }

        int id = view.getId();
        if (id == R.id.btn_voice) {
            // 显示语音 (隐藏输入框)
            if (isVoiceModeAndShowKeyword) {
                isVoiceModeAndShowKeyword = false;
            } else {
                YunxinPreferenceUtil.setChatVoiceMode(mContext, !YunxinPreferenceUtil.getChatVoiceMode(mContext));
            }
            mHandleListener.clickVoice();
        } else if (id == R.id.quick_ask_image) {
            mHandleListener.clickPlus();
        } else if (id == R.id.send_btn) {
            mHandleListener.sendMessage();
        } else if (id == R.id.ll_et_sendmessage) {
            mHandleListener.controlBottomView();
        } else if (id == R.id.expression_btn) {
            mHandleListener.emoji();
        }
    }

    /**
     * 输入框的触摸事件
     */
    private class OnEditTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A finger down asks the list to scroll to the bottom, and a finger up lets the host
            // rearrange the bottom panels.
            if (mChatItemShowListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                mChatItemShowListener.onScrollToBottom();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mHandleListener != null) {
                    mHandleListener.controlBottomView();
                }
            }
            return false;
        }
    }

    public void setListener(IChatBottomViewListener listener) {
        mHandleListener = listener;
    }

    /**
     * The watcher gets the association listener and is attached to the input box only when the
     * listener, the input box and the watcher all exist, so this must come after init.
     */
    public void setAssociationListener(SmartAssociationWatcher.OnAssociationInputListener listener) {
        mAssociationListener = listener;
        if (mAssociationListener != null && mEditTextContent != null && chatTextWatcher != null) {
            chatTextWatcher.setAssociationListener(mAssociationListener);
            mEditTextContent.addTextChangedListener(chatTextWatcher);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (mHandleListener == null) {
            return;
        }
        Object obj = parent.getItemAtPosition(position);
        int viewid = ((MoreChatItemViewMgr.Item) obj).getId();
        switch (viewid) {
            case 0:
                mHandleListener.gallery();
                break;
            case 1:
                mHandleListener.camera();
                break;
            case 5:
                mHandleListener.video();
                break;
            case 2:
                mHandleListener.order();
                break;
            case 3:
                mHandleListener.arbitration();
                break;
            case 4:
                // Evaluation fires only when the clicked cell is enabled; a disabled cell is
                // ignored.
                if (v.isEnabled()) {
                    mHandleListener.evaluation();
                }
                break;
            case 8:
                mHandleListener.doSelectAppoint();
                break;
            case 9:
                mHandleListener.gotoCouponListPage();
            break;
            case 10:
                mHandleListener.giveRedPacket();
                break;
            case 7: // 商品
                mHandleListener.doSelectProduct();
                break;
            default:
                break;
        }
    }

    public AtEditText getContentEditText() {
        return mEditTextContent;
    }

    public GifExpressionViewMgr getGifView() {
        return mGifExpressionView;
    }

    public ImageButton getExpressionButton() {
        return mExpressionButton;
    }

    public ImageButton getToolsBtn() {
        return mToolsBtn;
    }

    public MoreChatItemViewMgr getMoreChatItemMgr() {
        return mMoreChatItemMgr;
    }

    public TextView getBtnSend() {
        return mBtnSend;
    }

    public LinearLayout getEditLayout() {
        return mEditLayout;
    }

    public LinearLayout getEditSurface() {
        return mEditSurface;
    }

    /**
     * 提供给activity监听的事件
     */
    public interface IChatBottomViewListener {
        /**
         * 发送
         */
        void sendMessage();

        /**
         * 语音
         */
        void clickVoice();

        /**
         * 发送语音
         */
        void sendVoice(VoiceRecorder voiceRecorder);

        /**
         * 加号
         */
        void clickPlus();

        /**
         * 表情
         */
        void emoji();

        /**
         * 相册
         */
        void gallery();

        /**
         * 拍摄
         */
        void camera();

        /**
         * 视频
         */
        void video();

        /**
         * 订单
         */
        void order();

        /**
         * 仲裁
         */
        void arbitration();

        /**
         * 评价
         */
        void evaluation();

        /**
         * 预约
         */
        void doSelectAppoint();

        /**
         * 优惠券
         */
        void gotoCouponListPage();

        /**
         * 发红包
         */
        void giveRedPacket();

        /**
         * 商品
         */
        void doSelectProduct();

        /**
         * 发送正在输入的消息
         */
        void sendInputingMsg(String text);

        /**
         * 关闭语音识别
         */
        void recognizeClose();

        /**
         * 点击键盘显示
         */
        void controlBottomView();
    }

    /**
     * 显示语音输入框
     */
    public void showRecordVoice(SuningBaseActivity activity, ConversationEntity entity) {
        // Recognition mode only hides the cursor; otherwise the hold-to-talk recorder is opened
        // for this conversation.
        if (isUseRecognizeVoice) {
            mEditTextContent.setCursorVisible(false);
        } else {
            mPressToSpeakLL.openVoice(activity, entity);
        }
    }


    /**
     * 关闭语音输入
     */
    public void dismissRecordVoice() {
        // Used on every exit from voice input; it also restores the cursor hidden by
        // showRecordVoice.
        mPressToSpeakLL.closeVoice();
        mEditTextContent.setCursorVisible(true);
            }


    /**
     * activity onStop的时候调用，语音识别关闭语音
     */
    public boolean onStop(boolean isVoice) {
        // With recognition on and voice mode active, the bar tears down, switches to keyboard mode
        // and returns false, so the caller's voice state is cleared. Otherwise it only hides a
        // visible keyboard and returns the flag unchanged.
        if (isVoice && isUseRecognizeVoice) {
            hideVoiceAndUnRegisterInput();
            setModeKeyboard(false);
            return  false;
        }
        if (InputManagerUtils.isInputMethodShow()) {
            hideKeyboard();
        }
        return isVoice;
    }

    @Override
    public void onShowVoiceTip(String tip) {
        // Shows the recorder's prompt on the hold-to-talk label.
        mTvPressToSpeak.setText(tip);
    }

    @Override
    public void onSendVoice(VoiceRecorder recorder) {
        if (mHandleListener != null) {
            mHandleListener.sendVoice(recorder);
        }
    }

    public ImageView getVoice() {
        return mVoice;
    }

    public boolean isShowVoiceStartUI() {
        return isShowVoiceStartUI;
    }

    public void showVoiceIcon() {
        // In persisted voice mode the button shows the keyboard icon; otherwise it shows the voice
        // icon.
        int iconRes = YunxinPreferenceUtil.getChatVoiceMode(mContext) ? R.drawable.bg_chat_tools_keyword : R.drawable.bg_chat_tools_voice;
        mVoice.setBackgroundResource(iconRes);
    }

    public void showVoiceIcon(final boolean isVoiceMode) {
        // The mapping follows the argument rather than the preference, and the keyword flag is
        // true only when both the preference and the argument are true.
        int iconRes = isVoiceMode ? R.drawable.bg_chat_tools_voice : R.drawable.bg_chat_tools_keyword;
        mVoice.setBackgroundResource(iconRes);
        isVoiceModeAndShowKeyword = YunxinPreferenceUtil.getChatVoiceMode(mContext) && isVoiceMode;
    }

    public void setOnChatItemShowListener(MoreChatItemViewMgr.ChatItemShowListener onChatItemShowListener) {
        this.mChatItemShowListener = onChatItemShowListener;
        if (mMoreChatItemMgr != null) {
            mMoreChatItemMgr.setOnChatItemShowListener(onChatItemShowListener);
        }
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that constructs this view.
     * It bails out if init has not set mContext yet.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mContext == null) {
                return;
            }
            Animation operatingAnim = AnimationUtils.loadAnimation(((SuningBaseActivity) mContext).that, R.anim.chat_tools_init_rotate);
            operatingAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mToolsBtn != null) {
                        // Once the initial rotation ends, the button settles on the "more" icon
                        // and its animation is cleared.
                        mToolsBtn.setBackgroundResource(R.drawable.bg_chat_tools_more);
                        mToolsBtn.clearAnimation();
                    }

                }
            });
            mToolsBtn.startAnimation(operatingAnim);
        }
    };


}
