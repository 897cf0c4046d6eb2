package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video player view of the video page (activity_video_playback).
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
