/*
 * Shows a public account article card with a title, a description and a picture, and opens its
 * target page on tap. bind converts the message into a PublicAccount and stores it with the
 * message and adapter. onClick and onLongClick read those stored fields, and they are only wired
 * when bind is told that long clicks are allowed.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.communication.entity.msgbody.PublicAccount;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.im.clerk.ui.messages.ChatAdapter;
import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.statistics.StatisticsProcessor;

public class ChatPublicAccountView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private TextView titleView;
    private ImageView imageView;
    private TextView describeView;
    private Messages message;
    private ChatAdapter adapter;
    private PublicAccount account;

    public ChatPublicAccountView(Context context) {
        super(context);
        initView(context);
    }

    public ChatPublicAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_chat_public_account, this, true);
        titleView = (TextView) findViewById(R.id.title_tv);
        imageView = (ImageView) findViewById(R.id.common_iv);
        describeView = (TextView) findViewById(R.id.common_tv);
    }

    public void bind(Messages message, ChatAdapter adapter, boolean isOutgoing, boolean canLongClick, BaseImageLoader baseImageLoader) {
        if (null != message) {
            this.message = message;
            this.adapter = adapter;
            account = new PublicAccount();
            // The object returned by msg2PublicAccount replaces the empty instance created on the
            // line above.
            account = account.msg2PublicAccount(message);
            titleView.setText(account.getTitle());
            describeView.setText(account.getDescribe());
            // The picture goes through the loader the caller passes in rather than one owned by
            // this view.
            baseImageLoader.load(account.getImgUrl(), imageView);
            // Both listeners are set only when canLongClick is true; when it is false, this call
            // leaves any earlier listeners untouched.
            if (canLongClick) {
            	setOnClickListener(this);
            	setOnLongClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {//进h5
        // The event label is the article title between two fixed tags, e.g. the title "Sale" gives
        // "WD_003-Sale-act004".
        StatisticsProcessor.setCustomEvent("click", "clickno"
                , "WD_003"+"-"+account.getTitle()+"-act004");
        // Sharing is turned on only when the account's share flag is exactly the string "1".
        context.startActivity(UnifyWebViewActivity.newObjectIntent(account, account.getTargetUrl(), account.getCanShare().equals("1")));
    }

    @Override
    public boolean onLongClick(View v) {
        new MessageLongPressMenu(context, message, adapter).show();
        return true;
    }
}
