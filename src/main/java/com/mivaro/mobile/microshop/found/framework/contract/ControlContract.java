/*
 * Pairs the view and presenter interfaces for a video control screen. The presenter drives
 * playback and calls back into the View to switch between play, pause, loading and control states
 * and to push progress. Because the presenter extends BasePresenter of this View type, attachView
 * accepts only a view of this contract.
 */
package com.mivaro.mobile.microshop.found.framework.contract;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.found.framework.base.BasePresenter;
import com.mivaro.mobile.microshop.found.framework.base.BaseView;

public class ControlContract {
    public interface View extends BaseView {
        void showVideoLoadingView();

        void hideVideoLoadingView();

        void showPlayView();

        void showPauseView();

        void updateProgress(int currentPosition, String progress);

        void complete();

        void initializeSeekBarData();

        void showControlView(String duration);
    }


    public interface Presenter extends BasePresenter<ControlContract.View> {

        void initialize(Context context, ViewGroup controlView, ViewGroup rootView, ViewGroup videoContainer, String serviceName);

        void playUrl(String url);

        void seekTo(int currentPosition);

        int getCurrentPosition();

        void stop();

        void suspend();

        void resume();

        void pause();

        void forcePause();

        void release();


    }
}
