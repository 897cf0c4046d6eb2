package com.mivaro.mobile.im.clerk.ui.emotion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.imageloader.ImageCache;

/**
 * Plays an emotion message in its chat row: the row's text view shows the message's emoji
 * pictures for the message's play round; when the round is over the message counts as played
 * (its play time is the shared Messages.playTime + 1, so it does not play again when the row is
 * bound anew). The row's adapter stops a task (setRunning(false)) before it binds the row again.
 * <p>
 * The emoji sets' animation frames are not in the tree: a round shows the pictures as they are.
 */
public class EmojiAnimationTask implements Runnable {

    private static final long ROUND_MILLIS = 1500;

    private final Context context;
    private final boolean loadingMore;
    private final ImageCache imageLoader;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile boolean running;
    private TextView textView;
    private Messages message;
    private String source;
    private int playTime;
    private SpannableStringBuilder spannable;

    public EmojiAnimationTask(Context context, boolean loadingMore, ImageCache imageLoader) {
        this.context = context;
        this.loadingMore = loadingMore;
        this.imageLoader = imageLoader;
    }

    public void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            handler.removeCallbacks(this);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setMessage(Messages message) {
        this.message = message;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setSpannable(SpannableStringBuilder spannable) {
        this.spannable = spannable;
    }

    /** Shows the pictures now and ends the round after its time. */
    public void start() {
        if (!running) {
            return;
        }
        if (textView != null && spannable != null) {
            textView.setText(spannable);
        }
        handler.postDelayed(this, ROUND_MILLIS);
    }

    /** End of the round. */
    @Override
    public void run() {
        if (!running) {
            return;
        }
        running = false;
        if (message != null) {
            message.setPlayTime(Math.max(playTime, Messages.playTime) + 1);
        }
    }
}
