package com.mivaro.mobile.components.media.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a video stands: its address and title, the play position in ms, and whether it plays, is
 * muted or has finished. A video page hands it back under "video_info" so the view resumes there.
 */
public class VideoInfo implements Parcelable {

    private String videoUri;
    private String videoTitle;
    private int playProgress;
    private boolean playing;
    private boolean mute;
    private boolean completed;

    public VideoInfo(String videoUri, String videoTitle, int playProgress, boolean playing, boolean mute,
                     boolean completed) {
        this.videoUri = videoUri;
        this.videoTitle = videoTitle;
        this.playProgress = playProgress;
        this.playing = playing;
        this.mute = mute;
        this.completed = completed;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isCompleted() {
        return completed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUri);
        dest.writeString(videoTitle);
        dest.writeInt(playProgress);
        dest.writeByte(playing ? (byte) 1 : (byte) 0);
        dest.writeByte(mute ? (byte) 1 : (byte) 0);
        dest.writeByte(completed ? (byte) 1 : (byte) 0);
    }

    protected VideoInfo(Parcel in) {
        videoUri = in.readString();
        videoTitle = in.readString();
        playProgress = in.readInt();
        playing = in.readByte() != 0;
        mute = in.readByte() != 0;
        completed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {return new VideoInfo(source);}

        @Override
        public VideoInfo[] newArray(int size) {return new VideoInfo[size];}
    };
}
