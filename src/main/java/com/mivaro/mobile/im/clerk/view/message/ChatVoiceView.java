/*
 * Shows one voice-message bubble in a chat list and handles taps on it. A caller first runs
 * initViews to inflate the left or right layout and bind the child views. Then setMessage binds a
 * Messages object: it sets the bubble background, the icon state, a width that grows with the
 * audio duration, and the unread or error flag, and it queues unread incoming items into the
 * adapter's cachedGroups. onClick either toggles playback through the VoicePlayer singleton or
 * asks MessagesController to download the file, while onLongClick opens a MessageLongPressMenu;
 * both use the message and adapter stored by the last setMessage call.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.db.ChatEnvironment;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.control.messages.VoicePlayer;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.ui.messages.ChatAdapter;
import com.mivaro.mobile.im.clerk.ui.messages.VoicePlayItem;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.util.MessageUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 语音消息视图
 *
 */

public class ChatVoiceView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private Context context;

    // 消息对象
    private Messages message;
    /**
     * Assigned only in setMessage; onClick and onLongClick dereference it, so setMessage must have
     * run with a non-null message before either handler fires.
     */
    private ChatAdapter adapter;

    // 消息视图的子控件
    private RelativeLayout recordBackground;;
    private ImageView voiceIcon;
    private TextView durationText;
    private ImageView unreadFlag;
    private TextView bubbleText;

    // 根据语音长度调整背景长度
    private View lengthControl;
    /**
     * Bubble width in dp for a one-second clip; each further second adds widthPerSecond, up to the
     * 187 cap applied in setMessage.
     */
    private final int baseWidth = 67;
    private final int widthPerSecond = 2;

    /**
     * 构造函数
     *
     * @param context
     */
    public ChatVoiceView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param att
     */
    public ChatVoiceView(Context context, AttributeSet att) {
        super(context, att);
        this.context = context;
    }

    /**
     * Adds an unread item to adapter.cachedGroups unless an entry with the same message id is
     * already there. Only the last entry's time is compared: with times [100, 200], an item at 300
     * is appended, while one at 150 goes to index 0, ahead of 100.
     */
    private void addMessageSorted(VoicePlayItem newItem) {
        int size = this.adapter.cachedGroups.size();
        if (size != 0) {
            for (int i = 0; i < this.adapter.cachedGroups.size(); i++) {
                if (this.adapter.cachedGroups.get(i).getMessage().getId()
                        .equals(newItem.getMessage().getId())) {
                    return;
                }
            }
            long lastOnesTime = this.adapter.cachedGroups.get(size - 1).getMessage().getTime();
            if (newItem.getMessage().getTime() > lastOnesTime) {
                this.adapter.cachedGroups.add(newItem);
            } else {
                this.adapter.cachedGroups.add(0, newItem);
            }
        } else {
            this.adapter.cachedGroups.add(newItem);
        }

    }


    // 取指定文件的长度，文件不存在时创建该文件
    public long getFileSize(File f) {
        // For an existing file, the size is FileInputStream.available(). A missing file is created
        // empty and reported as 0, and any exception is logged and also leaves the result at 0.
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(f);
                size = fis.available();
            } else {
                f.createNewFile();
                System.out.println("文件不存在");
            }
        } catch (Exception e) {
            Logger.e("WD", "异常", e);
        }
        return size;
    }

    /**
     * 显示时长控制
     *
     * @param visible
     */
    public void setDurationVisibility(int visible) {
        // Takes a View visibility constant such as VISIBLE, GONE or INVISIBLE; durationText is
        // bound only after initViews.
        durationText.setVisibility(visible);
    }

    /**
     * 设置消息对象并呈现
     * @param right
     */
    public void setMessage(Messages msg, ChatAdapter adapter, boolean right, boolean regesiterLongClick) {
        // Does nothing when msg is null; otherwise the child views bound by initViews must exist.
        // The right flag selects the outgoing style, with a 16-pixel left icon margin; the other
        // side gets a 16-pixel right margin.
        int rawWidth = 0;
        if (null != msg) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) voiceIcon.getLayoutParams();
            // 气泡背景
            if (right) {
                recordBackground.setBackgroundResource(R.drawable.msg_bg_text2);
                // 图标在左侧
                lp.setMargins(16, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            } else {
                recordBackground.setBackgroundResource(R.drawable.msg_bg_text_blue2);
                // 图标在右侧
                lp.setMargins(lp.leftMargin, lp.topMargin, 16, lp.bottomMargin);
            }
            // The click handlers use whatever message and adapter were bound last, so a recycled
            // view acts on its newest binding.
            this.message = msg;
            this.adapter = adapter;
            // 设置图标
            voiceIcon.setTag(msg.getId());
            voiceIcon.setLayoutParams(lp);
            // If VoicePlayer reports this message as the one playing, the icon gets the frame
            // animation and is handed, with its AnimationDrawable, to VoicePlayer before the
            // animation starts, so a row rebound mid-playback shows the animated state; otherwise
            // a static icon is set.
            String playingMessageId = VoicePlayer.getInstance().getPlayingId();
            if (!TextUtils.isEmpty(playingMessageId) && playingMessageId.equals(msg.getId())) {
                voiceIcon.setBackgroundResource(right ? R.anim.im_media_play_right : R.anim.im_media_play_left);
                AnimationDrawable animation = (AnimationDrawable) voiceIcon.getBackground();
                VoicePlayer.getInstance().setPlayIcon(voiceIcon);
                VoicePlayer.getInstance().setPlayAnimation(animation);
                animation.start();
            } else {
                voiceIcon.setBackgroundResource(right ? R.drawable.im_msg_icon_voice_3r: R.drawable.im_msg_icon_voice);
            }
            // 时长
            durationText.setVisibility(VISIBLE);

            // The duration is shown as the number followed by two single quotes, so 12 becomes
            // 12''.
            durationText.setText(msg.getMediaDuration() + "''");
            // 气泡长度
            int duration = msg.getMediaDuration();
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) lengthControl.getLayoutParams();
            // Width in dp is 67 + (duration - 1) * 2, capped at 187: a 10-second clip gives 85,
            // and 61 seconds or more reach the cap. The dp value goes through DensityUtil2.dip2px
            // before it is set as the width.
            rawWidth = baseWidth + (duration - 1) * widthPerSecond;
            if (rawWidth > 187) {
                rawWidth = 187;
            }
            lp2.width = DensityUtil2.dip2px(context, rawWidth);
            lengthControl.setLayoutParams(lp2);
            // 未读标记

            if (!(new File(msg.getLocalPath()).exists()) && !right) {
                // An incoming message whose local file is missing shows the error icon instead of
                // the unread dot; getLocalPath must be non-null here because the File constructor
                // rejects null.
                unreadFlag.setVisibility(VISIBLE);
                unreadFlag.setImageResource(R.drawable.message_chat_erro_ico);
            } else {
                // When the file is present, or the message is outgoing, an incoming message with
                // isRead 0 shows the unread dot and is queued through addMessageSorted. Outgoing
                // messages hide the flag with GONE, while read incoming ones use INVISIBLE so the
                // flag keeps its space.
                int isRead = msg.getIsRead();
                unreadFlag.setImageResource(R.drawable.im_msg_voice_unread);
                if (isRead == 0 && !right) {
                    unreadFlag.setVisibility(VISIBLE);
                    VoicePlayItem needPlayItem = new VoicePlayItem(msg, voiceIcon, unreadFlag);
                    addMessageSorted(needPlayItem);
                } else {
                    if (right) {
                        unreadFlag.setVisibility(GONE);
                    } else {
                        unreadFlag.setVisibility(INVISIBLE);
                    }
                }
            }
            //气泡设置 监听
            if (regesiterLongClick) {
                // Listeners are attached only when regesiterLongClick is true, and this view
                // handles both events itself.
                setOnClickListener(this);
                setOnLongClickListener(this);
            }
        }
    }

    /**
     * A who value of 0 inflates the left layout with the ids ending in l; any other value inflates
     * the right layout. This must run before setMessage or setDurationVisibility, and the result
     * of ChatEnvironment.getInstance() is discarded.
     */
    public void initViews(int who) {
        ChatEnvironment.getInstance();
        if (who == 0) {
            LayoutInflater.from(context).inflate(R.layout.view_chat_voice_left, this, true);
            voiceIcon = (ImageView) findViewById(R.id.chat_record_icon_l);// 语音图标
            durationText = (TextView) findViewById(R.id.chat_msg_voice_time_l);// 语音时间
            bubbleText = (TextView) findViewById(R.id.msg_bubble_l);// 气泡
            lengthControl = findViewById(R.id.msg_control_length_l);
            unreadFlag = (ImageView) findViewById(R.id.chat_msg_voice_readflagl);// 未读标记
            recordBackground = (RelativeLayout) findViewById(R.id.chat_record_backgroundl);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_chat_voice_right, this, true);
            voiceIcon = (ImageView) findViewById(R.id.chat_record_icon_r);// 语音图标
            durationText = (TextView) findViewById(R.id.chat_msg_voice_time_r);// 语音时间
            bubbleText = (TextView) findViewById(R.id.msg_bubble_r);// 气泡
            lengthControl = findViewById(R.id.msg_control_length_r);
            unreadFlag = (ImageView) findViewById(R.id.chat_msg_voice_readflagr);// 未读标记
            recordBackground = (RelativeLayout) findViewById(R.id.chat_record_backgroundr);

        }
    }


    @Override
    public void onClick(View v) {
        // When MessageUtils.isFileReady accepts the message, this branch toggles playback of this
        // one item with the right-side animation. The missing-file toast applies only to content
        // type 3 and does not prevent the play call.
        Logger.d(this, "@onClick.message:" + message);
        File msgFile = null;
        // 发送方点击该条音频消息，该条消息加入播放列表，同时播放该条消息
        if (MessageUtils.isFileReady(message)) {
            msgFile = new File(message.getLocalPath());
            if (!msgFile.exists() && 3 == message.getContentType()) {
                Toast.makeText(context, "音频文件不存在！", Toast.LENGTH_SHORT).show();
            }

            String playingMessageId = VoicePlayer.getInstance().getPlayingId();
            // Tapping the message that VoicePlayer reports as playing resets the icon and calls
            // adapter.releaseMessageCache. Any other message first releases the cache and then
            // plays a single-item list.
            if (null != playingMessageId && playingMessageId.equals(message.getId())) {
                voiceIcon.setBackgroundResource(R.drawable.im_msg_icon_voice_3r);
                adapter.releaseMessageCache();
            } else {
                adapter.releaseMessageCache();
                VoicePlayItem playItem = new VoicePlayItem(
                        message, voiceIcon, unreadFlag);
                ArrayList<VoicePlayItem> tempList = new ArrayList<VoicePlayItem>();
                tempList.add(playItem);
                VoicePlayer.getInstance().play(tempList, v.getContext(),
                        R.anim.im_media_play_right, 0);
            }
        }
        else {
            // An empty local path means there is no file yet, so a download is requested with no
            // Handler and the user is asked to retry.
            if (TextUtils.isEmpty(message.getLocalPath())) {
                MessagesController.getInstance().downloadVoiceFile(message, (Handler) null);
                Toast.makeText(context, "音频正在下载，请稍后再试！", Toast.LENGTH_SHORT).show();
            } else {
                File msg = new File(message.getLocalPath());
                // getFileSize is reached only after exists() returned true, so it does not create
                // a file here; a zero-length file falls to the download branch below.
                if (msg.exists() && getFileSize(msg) != 0) {
                    // 播放状态，监测任务背景动画是否改变
                    String playingMessageId = VoicePlayer.getInstance().getPlayingId();
                    Logger.i("voice","playingMsgid =="+playingMessageId +"messageid =="+message.getId());
                    if (null != playingMessageId
                            && playingMessageId.equals(message.getId())) {
                        Logger.i("voice","stop");
                        // 请求停止
                        voiceIcon.setBackgroundResource(R.drawable.im_msg_icon_voice);
                        adapter.releaseMessageCache();
                    } else {
                        Logger.i("voice","play new");
                        // 请求开始播放
                        adapter.releaseMessageCache();
                        // After releaseMessageCache, an empty cachedGroups plays only this
                        // message; otherwise adapter.collectGroup builds the list from this
                        // message and its icon. The left-side animation is used either way.
                        if (adapter.cachedGroups.size() == 0) {
                            VoicePlayItem item = new VoicePlayItem(message,
                                    voiceIcon,
                                    unreadFlag);
                            ArrayList<VoicePlayItem> temp = new ArrayList<VoicePlayItem>();
                            temp.add(item);
                            VoicePlayer.getInstance().play(temp, v.getContext(),
                                    R.anim.im_media_play_left, 0);
                        } else {
                            ArrayList<VoicePlayItem> ans = adapter.collectGroup(message, voiceIcon);
                            VoicePlayer.getInstance().play(ans,
                                    v.getContext(), R.anim.im_media_play_left, 0);
                        }
                        // 本地音频已读
                        unreadFlag.setVisibility(View.GONE);
                    }
                } else {
                    // A missing or empty file triggers a fresh download. For content type 3 the
                    // toast tells a missing file (still downloading) apart from an empty one
                    // (damaged); the damaged toast uses the application context.
                    MessagesController.getInstance().downloadVoiceFile(message, (Handler) null);
                    // 提示语音下载失败或者损坏
                    if (message.getContentType() == 3) {
                        if (!msg.exists()) {
                            Toast.makeText(context, "音频正在下载，请稍后再试！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IMPlusApplication.getInstance()
                                    .getApplicationContext(), "音频文件已损坏，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The cache is released before the menu opens, and returning true consumes the long press
        // so onClick does not also fire.
        this.adapter.releaseMessageCache();
        MessageLongPressMenu menu = new MessageLongPressMenu(context, message, adapter);
        menu.show();
        return true;
    }

}
