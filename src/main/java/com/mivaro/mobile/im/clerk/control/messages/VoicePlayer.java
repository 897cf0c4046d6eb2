package com.mivaro.mobile.im.clerk.control.messages;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.im.clerk.ui.messages.VoicePlayItem;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;

/**
 * Plays the voice messages of a chat one after another. While an item plays its icon shows the
 * given animation; a played item is marked read. Mode 0 plays as the settings say, 1 through the
 * loudspeaker, 2 through the earpiece.
 */
public class VoicePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "VoicePlayer";

    private static final VoicePlayer INSTANCE = new VoicePlayer();

    private MediaPlayer player;
    private ArrayList<VoicePlayItem> playList;
    private int playingIndex = -1;
    private int stoppedIndex = -1;
    private String playingId;
    private Context context;
    private int animationRes;
    private int mode;
    private ImageView playIcon;
    private AnimationDrawable playAnimation;
    private Drawable idleBackground;

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    /** Plays the list from its first item. */
    public void play(ArrayList<VoicePlayItem> list, Context context, int animationRes, int mode) {
        playFrom(list, context, animationRes, mode, 0);
    }

    /** Plays the list from the item at index. */
    public synchronized void playFrom(ArrayList<VoicePlayItem> list, Context context, int animationRes, int mode,
            int index) {
        stop();
        this.playList = list;
        this.context = context.getApplicationContext();
        this.animationRes = animationRes;
        this.mode = mode;
        playItem(index);
    }

    private void playItem(int index) {
        if (playList == null || index < 0 || index >= playList.size()) {
            playingId = null;
            stop();
            return;
        }
        VoicePlayItem item = playList.get(index);
        playingIndex = index;
        playingId = item.getMessage().getId();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mode != 0) {
            audio.setSpeakerphoneOn(mode == 1);
        }
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(mode == 2 ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
            player.setDataSource(item.getMessage().getLocalPath());
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Logger.debugException(TAG, e);
            next();
            return;
        }
        markRead(item);
        if (item.getIconView() instanceof ImageView) {
            ImageView icon = (ImageView) item.getIconView();
            idleBackground = icon.getBackground();
            icon.setBackgroundResource(animationRes);
            if (icon.getBackground() instanceof AnimationDrawable) {
                setPlayIcon(icon);
                setPlayAnimation((AnimationDrawable) icon.getBackground());
                playAnimation.start();
            }
        }
    }

    private void markRead(VoicePlayItem item) {
        if (item.getMessage().getIsRead() == 0) {
            item.getMessage().setIsRead(1);
            MessagesController.getInstance().updateMessage(item.getMessage());
        }
        if (item.getUnreadFlag() != null) {
            item.getUnreadFlag().setVisibility(View.GONE);
        }
    }

    private synchronized void next() {
        releasePlayer();
        resetIcon();
        playItem(playingIndex + 1);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        next();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        next();
        return true;
    }

    /** The row of the playing message was bound again: its icon takes over the animation. */
    public void setPlayIcon(ImageView icon) {
        playIcon = icon;
    }

    public void setPlayAnimation(AnimationDrawable animation) {
        playAnimation = animation;
    }

    public boolean isPlaying() {
        return playingId != null;
    }

    /** Id of the message playing, or null. */
    public String getPlayingId() {
        return playingId;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    /** The list last played (kept after stop, so it can be played again in another mode). */
    public ArrayList<VoicePlayItem> getPlayList() {
        return playList;
    }

    /** Stops playing; the list stays, and resume() plays on from the item that was playing. */
    public synchronized void stop() {
        stoppedIndex = playingId != null ? playingIndex : -1;
        releasePlayer();
        resetIcon();
        playingId = null;
    }

    /** Plays on from the item that was playing when stop() was called (the chat came back). */
    public synchronized void resume() {
        if (playList != null && stoppedIndex >= 0 && context != null) {
            playFrom(playList, context, animationRes, mode, stoppedIndex);
        }
    }

    /** Stops playing and forgets the list. */
    public synchronized void release() {
        stop();
        playList = null;
        playingIndex = -1;
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                Logger.debugException(TAG, e);
            }
            player.release();
            player = null;
        }
    }

    private void resetIcon() {
        if (playAnimation != null) {
            playAnimation.stop();
            playAnimation = null;
        }
        if (playIcon != null) {
            playIcon.setBackgroundDrawable(idleBackground);
            playIcon = null;
        }
    }
}
