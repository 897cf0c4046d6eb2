/*
 * Frame layout that inflates commoty_detail_view_player into itself when constructed and hands out
 * the child with id player through getPlayerView.
 */
package com.mivaro.mobile.microshop.found.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.mobile.microshop.R;

/**
 * @ClassName: CommotyDetailPlayerView
 * @Description: 多媒体播放组件，包含播放器View
 */

public class CommotyDetailPlayerView extends FrameLayout {
    private View playerView;
    private View rootView;

    public CommotyDetailPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, the layout is added under this view and the call returns this
        // view itself, so rootView is this frame layout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.commoty_detail_view_player, this, true);
        playerView = findChildView(R.id.player);
    }

    private <T extends View> T findChildView(int defId) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(defId);
    }

    public View getPlayerView() {
        return playerView;
    }

}
