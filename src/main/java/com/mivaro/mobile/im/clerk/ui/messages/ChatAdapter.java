/*
 * Feeds a ListView from one ordered list of chat messages, renumbering each message's index and
 * notifying the list after most changes. Every list that enters goes through recordTimes and
 * recordMessageTime, which pick the times that get a visible time header, and getView shows the
 * header only for messages whose time is among them. getItemViewType maps the sender side and
 * content type to one of 21 row types, and getView creates or recycles a holder for that type,
 * binds the message, then sets avatar, send status and sender name. A placeholder row for loading
 * older messages and a reusable temporary message are kept as single shared objects.
 * notifyDataSetChanged empties cachedGroups, which collectGroup scans for runs of consecutive
 * voice messages.
 */
package com.mivaro.mobile.im.clerk.ui.messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.communication.packet.PacketIdGenerator;
import com.mivaro.mobile.im.clerk.control.friends.FriendManager;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.control.messages.VoicePlayer;
import com.mivaro.mobile.im.clerk.entity.AccountBean;
import com.mivaro.mobile.im.clerk.entity.Friends;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.imageloader.ImageCache;
import com.mivaro.mobile.im.clerk.ui.emotion.EmojiAnimationTask;
import com.mivaro.mobile.im.clerk.util.MessageUtils;
import com.mivaro.mobile.im.clerk.util.StringUtils;
import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.imageloader.ImageLoaderAdapter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.JsonUtils;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ChatAdapter extends ImageLoaderAdapter {
    private static final String tag = ChatAdapter.class.getSimpleName();
    Handler handler;
    Context context;
    /**
     * Only the value 0 changes behaviour in getView: received rows then look up the friend by
     * session id for the avatar.
     */
    private int chatType = 0;
    private List<Messages> messages;
    private Messages pendingMessage = null;
    /**
     * One view, inflated once, is returned by getView for every row of type 16, the loading
     * placeholder.
     */
    private View dropdownRefreshView;
    private boolean loadingMore = false;

    /**
     * Maps a message id to its time, for messages whose time was chosen as a header;
     * updateSessionTime checks this key.
     */
    private Map<String, Long> sessionTimes;
    /**
     * Every message passed to recordMessageTime is stored by id; for a duplicate id the first
     * message stored is kept.
     */
    private Map<String, Messages> messageMap;
    /**
     * Content type 99 is mapped to row type 16 on the received branch of getItemViewType; the same
     * object is added and removed by identity.
     */
    private Messages loadingPlaceholder;
    private AccountBean.Account currentAccount;
    private Friends friends;
    /**
     * One reused placeholder message with content type 0, which the received branch maps to row
     * type 19.
     */
    private Messages tempMessage;

    private boolean showFriendName = false;
    /**
     * Handed out by getViewFrames and emptied by clearAll.
     */
    private Map<View, EmojiAnimationTask> viewFrames = new HashMap<View, EmojiAnimationTask>();
    private ImageCache imageLoader;
    /**
     * Header times kept in order: newer ones are added at the end, older ones at the front.
     */
    private LinkedList<Long> timeStamps;

    /**
     * Passed on to the image rows when they are bound.
     */
    private ListView listView;

    /**
     * AccountManager.getAccount() must already return an account, because both the temporary
     * message and initUserInfo read its user id.
     */
    public ChatAdapter(Context context, ImageCache imageLoader, BaseImageLoader baseImageLoader,ListView listView) {
        super(baseImageLoader);
        this.context = context;
        messages = new ArrayList<Messages>();
        timeStamps = new LinkedList<Long>();
        sessionTimes = new HashMap<String, Long>();
        messageMap = new HashMap<String, Messages>();
        loadingPlaceholder = new Messages();
        loadingPlaceholder.setContentType(99);
        loadingPlaceholder.setFrom("0");
        tempMessage = new Messages();
        tempMessage.setMsgBody("");
        tempMessage.setContentType(0);
        // The id is generated once, so every use of the temporary message shares it.
        tempMessage.setId(PacketIdGenerator.nextId());
        tempMessage.setSendFlag(1);
        tempMessage.setType("chat");
        tempMessage.setTo(AccountManager.getAccount().getUserId());
        tempMessage.setPhotoGif(true);
        tempMessage.setTextGif(true);
        tempMessage.setTime(Long.MAX_VALUE);
        setImageLoader(imageLoader);
        // Runs after the context is stored, since inflateRefreshView needs it.
        initUserInfo();
        this.listView = listView;
    }

    /**
     * Picks the resend prompt by content type: 1 text, 3 voice, 9 video, 2 image, 8 product, 12
     * emotion; any other type keeps the text prompt set on the first line.
     */
    String getResendText(int contentType) {
        String text = context.getResources().getString(R.string.im_resend_data_text);
        switch (contentType) {
            case 1:
                text = context.getResources().getString(R.string.im_resend_data_text);
                break;
            case 3:
                text = context.getResources().getString(R.string.im_resend_data_voice);
                break;
            case 9:
                text = context.getResources().getString(R.string.im_resend_data_video);
                break;
            case 2:
                text = context.getResources().getString(R.string.im_resend_data_image);
                break;
            case 8:
                text = context.getResources().getString(R.string.im_resend_data_product);
                break;
            case 12:
                text = context.getResources().getString(R.string.im_resend_data_suning_emotion);
                break;
        }
        return text;
    }

    private void initUserInfo() {
        currentAccount = AccountManager.getAccount();
        // Looks up the current user's own entry by the user's own id; getView uses it as the
        // avatar source for the user's own messages.
        friends = FriendManager.getInstance().getFriend(currentAccount.getUserId());
        inflateRefreshView();
    }

    /**
     * 功能：获取当前消息所在的连续分组信息
     */
    public ArrayList<VoicePlayItem> collectGroup(Messages messages, View view) {
        boolean isExisst = false;
        ArrayList<VoicePlayItem> mGroups = new ArrayList<VoicePlayItem>();

        // With an empty cache the result starts with a fresh item for this message, so the method
        // never returns an empty list.
        if (cachedGroups.size() == 0) {
            mGroups.add(new VoicePlayItem(messages, view, null));//第一次特殊处理
        }

        String currentId = messages.getId();
        int groupIndex = 0;
        // Looks for the cached item with the same message id; groupIndex matters only when a match
        // is found.
        for (int i = 0; i < cachedGroups.size(); i++) {
            if (cachedGroups.get(i).getMessage().getId().equals(currentId)) {//判断是否有当前消息的GroupItem
                isExisst = true;
                groupIndex = i;//记住cachedGroups对应组的下标
                break;
            }
            groupIndex = i;//记住cachedGroups对应组的下标
        }
        // Returns the match plus the cached items right after it, for as long as they are voice
        // messages; for a cache [voice A, voice B, text C, voice D] and message A the result is
        // [A, B].
        if (isExisst) {//有
            mGroups.add(cachedGroups.get(groupIndex));
            for (int i = groupIndex + 1; i < cachedGroups.size(); i++) {
                if (!MessagesController.getInstance().isVoiceMessage(cachedGroups.get(i).getMessage())) {//找到连续的音频
                    break;
                } else {
                    mGroups.add(cachedGroups.get(i));
                }
            }
            return mGroups;
        } else if (mGroups.isEmpty()) {//没有
            mGroups.add(new VoicePlayItem(messages, view, null));
        }
        return mGroups;
    }

    /**
     * Re-reads the account and the own friend entry without inflating the refresh view again.
     */
    public void refreshUserInfo() {
        currentAccount = AccountManager.getAccount();
        friends = FriendManager.getInstance().getFriend(currentAccount.getUserId());
    }

    public void setChatType(int type) {
        this.chatType = type;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void addMessage(Messages msg) {
        int size = messages.size();

        // When the last row has content type 0, such as the temporary message, and the new message
        // is not the user's own, that row is dropped and replaced by the new message.
        if (size > 0 && messages.get(size - 1).getContentType() == 0 && !msg.isMyself()) {
            messages.remove(size - 1);
            msg.setTextGif(true);
        }

        recordMessageTime(msg);
        messages.add(msg);

        // Indexes are set before sorting, so they hold list positions from before the sort.
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setIndex(i);
        }
        Collections.sort(messages);
        notifyDataSetChanged();
    }

    public void setImageLoader(ImageCache imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Does not notify the list and does not set an index; the caller refreshes the view.
     */
    public void addTempMessage(String to) {
        int size = messages.size();
        // Skipped when the last row already has content type 0, so repeated calls do not stack
        // placeholders at the end.
        if (size > 0 && messages.get(size - 1).getContentType() == 0) {
            return;
        }
        // Setting from and session id to the peer makes the placeholder show as received from that
        // peer.
        tempMessage.setFrom(to);
        tempMessage.setSession_id(to);
        tempMessage.setPhotoGif(true);
        tempMessage.setTextGif(true);
        messages.add(messages.size(), tempMessage);
    }

    public void updateSessionTime(String from, long time) {
        Logger.info("ChatActivity", "time= " + time);
        // sessionTimes is keyed by message id, so from must be a message id that was recorded as a
        // header.
        if (sessionTimes.containsKey(from)) {
            if (!timeStamps.isEmpty()) {
                // Replaces the newest header time, e.g. [1000, 500000] with time t becomes [1000,
                // t].
                timeStamps.pollLast();
            }
            timeStamps.addLast(time);
        }
        Collections.sort(messages);
        notifyDataSetChanged();

        for (Long m : timeStamps) {
            Logger.info("ChatActivity", "time: " + m);
        }
    }

    public void prependMessages(List<Messages> msgs) {
        // Removes the placeholder first, so it does not remain after the older messages are added
        // at the front.
        removeLoadingPlaceholder();
        Logger.debug(tag, "addMessages:" + msgs);
        recordTimes(msgs);
        // Inserted as given and not sorted, so the caller supplies them in display order.
        messages.addAll(0, msgs);

        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setIndex(i);
        }
        notifyDataSetChanged();
    }

    public void setLoadingMore(boolean isLoading) {
        loadingMore = isLoading;
    }

    public void addLoadingPlaceholder() {
        // Each call inserts the same object again at position 0.
        messages.add(0, loadingPlaceholder);
        notifyDataSetChanged();
    }

    public void recordMessageTime(Messages msg) {

        if (!messageMap.containsKey(msg.getId())) {
            messageMap.put(msg.getId(), msg);
        }

        // 与已记录时间相隔超过3分钟时才记录为显示时间
        if (timeStamps.isEmpty() || msg.getTime() - timeStamps.getLast() > 180000) {
            timeStamps.addLast(msg.getTime());
            sessionTimes.put(msg.getId(), msg.getTime());
        } else {
            if (timeStamps.getFirst() - msg.getTime() > 180000) {
                timeStamps.addFirst(msg.getTime());
                sessionTimes.put(msg.getId(), msg.getTime());
            }
        }
    }

    /**
     * Adds at the end without sorting, then renumbers every index from 0.
     */
    public void appendMessages(List<Messages> msgs) {
        removeLoadingPlaceholder();
        Logger.debug(tag, "addMessages:" + msgs);
        recordTimes(msgs);
        messages.addAll(msgs);

        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setIndex(i);
        }
        notifyDataSetChanged();
    }

    /** Shows the given messages instead of those shown so far. */
    public void replaceMessages(List<Messages> msgs) {
        // clearAll also empties the header times, so headers are computed again from the new list
        // alone; appendMessages does the notify.
        clearAll();
        appendMessages(msgs);
    }

    public void removeLoadingPlaceholder() {
        // List.remove(Object) removes one occurrence per call.
        messages.remove(loadingPlaceholder);
    }

    public void setPendingMessage(Messages message) {
        pendingMessage = message;
    }

    /**
     * The adapter keeps the caller's list itself, so later adds and removes here change that list;
     * header times are added to the existing ones, and nothing is renumbered or notified.
     */
    public void setMessages(List<Messages> msgs) {
        for (Messages m : msgs) {
            Logger.info(tag, "time= " + m.getTime() + " body= " + m.getMsgBody());
        }
        recordTimes(msgs);
        messages = msgs;
    }

    public void inflateRefreshView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent so the same view can be handed out as a row later.
        dropdownRefreshView = inflater.inflate(R.layout.layout_dropdown_refresh, (ViewGroup) null);
    }

    public void recordTimes(List<Messages> originalms) {
        for (Messages m : originalms) {
            recordMessageTime(m);
        }
    }

    /**
     * Returns whether the temporary message was in the list; the list is not notified.
     */
    public boolean removeTempMessage() {

        return messages.remove(tempMessage);

    }

    public List<Messages> getMessages() {
        return messages;
    }

    public long getFirstMessageTime() {
        // With no messages this is the current time plus MessagesController's timestamp value.
        long time = System.currentTimeMillis() + MessagesController.getInstance().getTimestamp();
        if (messages != null && messages.size() > 0) {
            time = messages.get(0).getTime();
            // A first message with time 0 falls back to the second, e.g. [0, 1500] gives 1500,
            // while [0] alone gives 0.
            if (0 == time && messages.size() > 1) {
                time = messages.get(1).getTime();
            }
        }
        return time;
    }

    @Override
    public int getCount() {

        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position equal to the size reads the element before it, e.g. size 3 and position 3
        // returns index 2.
        return position < messages.size() ? messages.get(position) : messages.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns values from 0 to 20 (never 7 or 14), and the list needs every
        // type below this count.
        return 21;
    }

    @Override
    public int getItemViewType(int position) {
        Messages item = (Messages) getItem(position);
        // Own and received messages take separate mappings; content type 1 with type "headline"
        // gives 0 on both sides, and getType must be non-null for content type 1.
        boolean isFromMe = MessageUtils.isFromMe(item.getFrom());

        if (isFromMe) {
            switch (item.getContentType()) {
                case 1:
                    if (item.getType().equals("headline")) {
                        return 0;
                    } else {
                        return 9;
                    }
                case 3:
                    return 10;
                case 10:
                    return 12;
                case 2:
                    return 11;
                case 8:
                    return 13;
                // Content types 11 and 12 share the emotion row, 15 here and 8 on the received
                // side.
                case 11:
                    return 15;
                case 12:
                    return 15;
                case 9:
                    return 18;
                // Own messages with content types 99, 7, 0, 15 or any unlisted type fall through
                // to row type 0, the headline row.
                default:
                    break;
            }
        } else {
            switch (item.getContentType()) {
                case 1:
                    if (item.getType().equals("headline")) {
                        return 0;
                    } else {
                        return 2;
                    }
                case 3:
                    return 3;
                case 10:
                    return 5;
                case 2:
                    return 4;
                case 8:
                    return 6;
                case 11:
                    return 8;
                case 12:
                    return 8;
                case 99:
                    return 16;
                case 9:
                    return 17;
                case 7:
                    return 1;
                case 0:
                    return 19;
                case 15:
                    return 20;
                default:
                    break;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Messages msg = (Messages) getItem(position);
        boolean isFromMe = MessageUtils.isFromMe(msg.getFrom());
        ChatViewHolder holder;
        int itemViewType = getItemViewType(position);
        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    holder = new HeadlineViewHolder(this);
                    convertView = holder.createView();
                    String body0 = msg.getMsgBody().toString();
                    ((HeadlineViewHolder) holder).contentView.setText(body0);
                    convertView.setTag(holder);
                    break;
                case 1:
                    holder = new ShakeViewHolder(this);
                    convertView = holder.createView();
                    ((ShakeViewHolder) holder).contentView.bind(msg, this, isFromMe, true, baseImageLoader);
                    convertView.setTag(holder);
                    break;
                case 2:
                    holder = new ReceivedTextViewHolder(this);
                    convertView = holder.createView();
                    ((ReceivedTextViewHolder) holder).contentView.bind(msg, this, isFromMe, true);
                    convertView.setTag(holder);
                    break;
                case 3:
                    holder = new ReceivedVoiceViewHolder(this);
                    convertView = holder.createView();
                    ((ReceivedVoiceViewHolder) holder).contentView.setMessage(msg, this, isFromMe, true);
                    convertView.setTag(holder);
                    break;
                case 4:
                    holder = new ReceivedImageViewHolder(this);
                    convertView = holder.createView();
                    ((ReceivedImageViewHolder) holder).contentView.bind(msg, this, isFromMe, true, baseImageLoader,listView,imageLoader);
                    convertView.setTag(holder);
                    break;
                case 5:
                    holder = new ReceivedTextViewHolder(this);
                    convertView = holder.createView();
                    ((ReceivedTextViewHolder) holder).contentView.bind(msg, this, isFromMe, true);
                    convertView.setTag(holder);
                    break;
                case 6:
                    holder = new ReceivedProductViewHolder(this);
                    convertView = holder.createView();
                    ((ReceivedProductViewHolder) holder).contentView.bind(msg, this, isFromMe, baseImageLoader, true);
                    convertView.setTag(holder);
                    break;
                case 8:
                    holder = new ReceivedEmotionViewHolder(this);
                    // Emotion rows also pass their own root view to bind, the new one here and
                    // convertView when recycled.
                    View view = holder.createView();
                    ((ReceivedEmotionViewHolder) holder).contentView.bind(msg, this, isFromMe, view, true);
                    convertView = view;
                    convertView.setTag(holder);
                    break;
                case 9:
                    holder = new SentTextViewHolder(this);
                    convertView = holder.createView();
                    ((SentTextViewHolder) holder).contentView.bind(msg, this, isFromMe, true);
                    convertView.setTag(holder);
                    break;
                case 10:
                    holder = new SentVoiceViewHolder(this);
                    convertView = holder.createView();
                    ((SentVoiceViewHolder) holder).contentView.setMessage(msg, this, isFromMe, true);
                    convertView.setTag(holder);
                    break;
                case 11:
                    holder = new SentImageViewHolder(this);
                    convertView = holder.createView();
                    ((SentImageViewHolder) holder).contentView.bind(msg, this, isFromMe, true, baseImageLoader ,listView,imageLoader);
                    convertView.setTag(holder);
                    break;
                case 12:
                    holder = new SentTextViewHolder(this);
                    convertView = holder.createView();
                    ((SentTextViewHolder) holder).contentView.bind(msg, this, isFromMe, true);
                    convertView.setTag(holder);
                    break;
                case 13:
                    holder = new SentProductViewHolder(this);
                    convertView = holder.createView();
                    ((SentProductViewHolder) holder).contentView.bind(msg, this, isFromMe, baseImageLoader, true);
                    convertView.setTag(holder);
                    break;
                case 15:
                    holder = new SentEmotionViewHolder(this);
                    View aview = holder.createView();
                    ((SentEmotionViewHolder) holder).contentView.bind(msg, this, isFromMe, aview, true);
                    convertView = aview;
                    convertView.setTag(holder);
                    break;
                case 16:
                    // Returns before the header and avatar steps, since this shared view has no
                    // holder.
                    convertView = dropdownRefreshView;
                    return convertView;
                case 17:
                    holder = new ReceivedVideoViewHolder(this);
                    convertView = holder.createView();
                    ((ReceivedVideoViewHolder) holder).contentView.bind(msg, this, isFromMe, true, baseImageLoader);
                    convertView.setTag(holder);
                    break;
                case 18:
                    holder = new SentVideoViewHolder(this);
                    convertView = holder.createView();
                    ((SentVideoViewHolder) holder).contentView.bind(msg, this, isFromMe, true, baseImageLoader);
                    convertView.setTag(holder);
                    break;
                case 19:
                    holder = new TempMessageViewHolder(this);
                    convertView = holder.createView();
                    ((TempMessageViewHolder) holder).contentView.bind(msg, this, isFromMe, true);
                    convertView.setTag(holder);
                    break;
                case 20:
                    holder = new SignViewHolder(this);
                    convertView = holder.createView();
                    ((SignViewHolder) holder).contentView.bind(msg, this, isFromMe, true, baseImageLoader);
                    convertView.setTag(holder);
                    break;
                default:
                    holder = null;
                    break;
            }

        } else {
            holder = (ChatViewHolder) convertView.getTag();
            switch (itemViewType) {
                case 0:
                    String body0 = msg.getMsgBody().toString();
                    ((HeadlineViewHolder) holder).contentView.setText(body0);
                    break;
                case 1:
                    ((ShakeViewHolder) holder).contentView.bind(msg, this, isFromMe, true, baseImageLoader);
                    break;
                case 2:
                    ((ReceivedTextViewHolder) holder).contentView.bind(msg, this, isFromMe, true);
                    break;
                case 3:
                    ((ReceivedVoiceViewHolder) holder).contentView.setMessage(msg, this, isFromMe, true);
                    break;
                case 4:
                    ((ReceivedImageViewHolder) holder).contentView.bind(msg, this, isFromMe, true, baseImageLoader,listView,imageLoader);
                    break;
                case 5:
                    ((ReceivedTextViewHolder) holder).contentView.bind(msg, this, isFromMe, true);
                    break;
                case 6:
                    ((ReceivedProductViewHolder) holder).contentView.bind(msg, this, isFromMe, baseImageLoader, true);
                    break;
                case 8:
                    ((ReceivedEmotionViewHolder) holder).contentView.bind(msg, this, isFromMe, convertView, true);
                    break;
                case 9:
                    ((SentTextViewHolder) holder).contentView.bind(msg, this, isFromMe, true);
                    break;
                case 10:
                    ((SentVoiceViewHolder) holder).contentView.setMessage(msg, this, isFromMe, true);
                    break;
                case 11:
                    ((SentImageViewHolder) holder).contentView.bind(msg, this, isFromMe, true, baseImageLoader ,listView, imageLoader);
                    break;
                case 12:
                    ((SentTextViewHolder) holder).contentView.bind(msg, this, isFromMe, true);
                    break;
                case 13:
                    ((SentProductViewHolder) holder).contentView.bind(msg, this, isFromMe, baseImageLoader, true);
                    break;
                case 15:
                    ((SentEmotionViewHolder) holder).contentView.bind(msg, this, isFromMe, convertView, true);
                    break;
                case 16:
                    return convertView;
                case 17:
                    ((ReceivedVideoViewHolder) holder).contentView.bind(msg, this, isFromMe, true, baseImageLoader);
                    break;
                case 18:
                    ((SentVideoViewHolder) holder).contentView.bind(msg, this, isFromMe, true, baseImageLoader);
                    break;
                case 19:
                    ((TempMessageViewHolder) holder).contentView.bind(msg, this, isFromMe, true);
                    break;
                case 20:
                    ((SignViewHolder) holder).contentView.bind(msg, this, isFromMe, true, baseImageLoader);
                    break;
            }
        }

        // show time span
        long msgTime = msg.getTime();
        // Any message whose time equals a header time shows the header, so messages sharing that
        // exact time all show it.
        if (timeStamps.contains(msgTime)) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(StringUtils.formatTime(msgTime));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        // Headline (0), shake (1) and sign (20) rows skip avatar, send status and name.
        if (itemViewType != 0 && itemViewType != 1 && itemViewType != 20) {
            if (isFromMe) {
                // Own messages take the avatar from the user's own friend entry read in
                // initUserInfo.
                holder.photoView.bind(this, msg, friends, null, true, isFromMe, baseImageLoader);
                // Flag 1 hides both indicators, -1 shows sending and 0 shows failed; any other
                // value leaves both as they were, which on a recycled row is the previous
                // message's state.
                switch (msg.getSendFlag()) {
                    case 1:
                        holder.failedView.setVisibility(View.INVISIBLE);
                        holder.sendingView.setVisibility(View.INVISIBLE);
                        break;
                    case -1:
                        holder.sendingView.setVisibility(View.VISIBLE);
                        holder.failedView.setVisibility(View.INVISIBLE);
                        break;
                    case 0:
                        // A failed voice message also hides its duration.
                        if (itemViewType == 10) {
                            ((SentVoiceViewHolder) holder).contentView.setDurationVisibility(View.GONE);
                        }
                        holder.failedView.setVisibility(View.VISIBLE);
                        holder.sendingView.setVisibility(View.INVISIBLE);
                        // A new listener for this message replaces the one left from the row's
                        // previous message.
                        holder.failedView.setOnClickListener(new ResendClickListener(this, msg, holder.failedView));
                        break;
                }
            } else {
                Friends friend = null;
                // Only chat type 0 looks up the friend and binds the avatar; for other types
                // friend stays null and the name is hidden.
                if (getChatType() == 0) {
                    friend = FriendManager.getInstance().getFriend(msg.getSession_id());
                    holder.photoView.bind(this, msg, friend, null, true, isFromMe, baseImageLoader);
                }

                // The name appears only when the friend was found and showFriendName is true.
                if (friend != null && showFriendName) {
                    if (showFriendName) {
                        holder.nameView.setVisibility(View.VISIBLE);
                        holder.nameView.setText(StringUtils.getDisplayName(friend));
                    } else {
                        holder.nameView.setVisibility(View.GONE);
                    }
                } else {
                    holder.nameView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    public String getFirstSequence() {
        String firstSequence = "";
        if (messages != null && messages.size() > 0) {
            // Returns the first non-empty sequence from the start; if there is none, the loop ends
            // holding the last message's value, and an empty list gives "".
            for (Messages msg : messages) {
                firstSequence = msg.getSequence();
                if (!TextUtils.isEmpty(firstSequence)) {
                    break;
                }
            }
        }
        return firstSequence;
    }

    /**
     * Does not notify the list or empty cachedGroups; callers such as replaceMessages notify
     * afterwards.
     */
    public void clearAll() {
        messages.clear();
        setLoadingMore(false);
        getViewFrames().clear();
        sessionTimes.clear();
        timeStamps.clear();
        messageMap.clear();
    }

    public int getChatType() {
        return chatType;
    }

    public void releaseMessageCache() {
        // Only releases the shared VoicePlayer; the message list and the maps are left as they
        // are.
        VoicePlayer.getInstance().release();
    }

    public Map<String, Messages> getMessageMap() {
        return messageMap;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public Map<View, EmojiAnimationTask> getViewFrames() {
        return viewFrames;
    }

    //group集合
    public ArrayList<VoicePlayItem> cachedGroups = new ArrayList<VoicePlayItem>();

    @Override
    public void notifyDataSetChanged() {
        // Emptied before each refresh, so collectGroup sees only items cached after the last data
        // change.
        cachedGroups.clear();
        super.notifyDataSetChanged();
    }

    public ImageCache getImageLoader() {
        return imageLoader;
    }

    /**
     * 自己发出的通用消息：消息体即内容的 JSON；解析不了时为空内容
     */
    public static CommonItemBean parseSentCommonMessage(String msgBody) {
        // A null result, as for an empty body, becomes a new CommonItemBean, so callers never get
        // null.
        CommonItemBean itemBean = TextUtils.isEmpty(msgBody) ? null : JsonUtils.fromJson(msgBody.trim(), CommonItemBean.class);
        return itemBean != null ? itemBean : new CommonItemBean();
    }

    /**
     * 收到的通用消息：消息体是带引号、引号转义的 JSON 文本（同公众号消息），去掉转义和外层引号后解析
     */
    public static CommonItemBean parseReceivedCommonMessage(String msgBody) {
        // Every backslash is removed, not only those before quotes; e.g. "{\"a\":1}" in quotes
        // becomes "{"a":1}" in quotes and then {"a":1} once the outer quotes are cut.
        String jsonBody = msgBody == null ? "" : msgBody.trim().replace("\\", "");
        // Only the leading quote is checked; the last character is cut whatever it is.
        if (jsonBody.length() >= 2 && jsonBody.startsWith("\"")) {
            jsonBody = jsonBody.substring(1, jsonBody.length() - 1);
        }
        return parseSentCommonMessage(jsonBody);
    }

    /**
     * Pairs a position with a message list; Java serialization of it also needs the list and its
     * messages to be serializable.
     */
    public static class ImageData implements java.io.Serializable {
        private final int mIndex;
        private final List<Messages> mList;

        public ImageData(int index, List<Messages> list) {
            mIndex = index;
            mList = list;
        }

        public int getmIndex() {
            return mIndex;
        }

        public List<Messages> getmList() {
            return mList;
        }
    }
}
